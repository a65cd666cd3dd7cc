/*
 * Holds the thumbnail and title views of a Drive file row and its one bound variable, a
 * DriveFileRowViewModel that the subclass setter stores and getViewModel returns. inflate creates
 * it from recycler_item_google_drive with the default DataBindingComponent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.chromecast.cloud.DriveFileRowViewModel;
import solmenia.app.chromecast.R;

/**
 * The recycler_item_google_drive binding: one Drive file (thumbnail and name) from a DriveFileRowViewModel.
 */
public abstract class DriveItemBinding extends ViewDataBinding {
    public final ImageView imageView;
    public final TextView titleView;

    protected DriveFileRowViewModel mViewModel;

    protected DriveItemBinding(DataBindingComponent bindingComponent, View root, ImageView imageView, TextView titleView) {
        // The count 2 matches the subclass's LiveData slots, 0 for name and 1 for thumbnail.
        super(bindingComponent, root, 2);
        this.imageView = imageView;
        this.titleView = titleView;
    }

    public abstract void setViewModel(DriveFileRowViewModel viewModel);

    public DriveFileRowViewModel getViewModel() {
        return mViewModel;
    }

    public static DriveItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Returns the binding that the library creates for this layout id, typed as
        // DriveItemBinding.
        return ViewDataBinding.<DriveItemBinding>inflateInternal(inflater, R.layout.recycler_item_google_drive, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }
}
