/*
 * Declares the album row's cover, name and count views and its view-model slot, and inflates the
 * album row layout into a concrete binding. Callers inflate through inflate, then hand a
 * BucketRowViewModel to setViewModel. The subclass stores it in mViewModel and refreshes the three
 * views from its LiveData. The count of 3 passed to the superclass reserves one observer slot for
 * each LiveData the subclass watches.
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

import app.chromecast.cloud.BucketRowViewModel;
import solmenia.app.chromecast.R;

/**
 * The recycler_item_album binding: one media bucket (cover, name, item count) from a BucketRowViewModel.
 */
public abstract class RecyclerItemAlbumBinding extends ViewDataBinding {
    public final ImageView imageView;
    public final TextView titleView;
    public final TextView countView;

    /**
     * Written only by the subclass's setViewModel. It may be null, and the next binding pass then
     * feeds null to all three views.
     */
    protected BucketRowViewModel mViewModel;

    protected RecyclerItemAlbumBinding(DataBindingComponent bindingComponent, View root, ImageView imageView, TextView titleView, TextView countView) {
        super(bindingComponent, root, 3);
        this.imageView = imageView;
        this.titleView = titleView;
        this.countView = countView;
    }

    public abstract void setViewModel(BucketRowViewModel viewModel);

    public BucketRowViewModel getViewModel() {
        return mViewModel;
    }

    public static RecyclerItemAlbumBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<RecyclerItemAlbumBinding>inflateInternal(inflater, R.layout.recycler_item_album, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }
}
