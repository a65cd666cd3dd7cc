/*
 * Holds the two text views of a device row and the two variables it binds, a DeviceRowViewModel
 * and a click listener. The subclass setters store these in the protected fields, and the getters
 * read them back. inflate builds the binding from recycler_item_device through the default
 * DataBindingComponent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.chromecast.cloud.DeviceRowViewModel;
import solmenia.app.chromecast.R;

/**
 * The recycler_item_device binding: one TV (name and services) from an DeviceRowViewModel; the row
 * click goes to clickHandler.
 */
public abstract class DeviceItemBinding extends ViewDataBinding {
    public final TextView nameView;
    public final TextView servicesView;

    protected DeviceRowViewModel mViewModel;

    protected View.OnClickListener mClickHandler;

    protected DeviceItemBinding(DataBindingComponent bindingComponent, View root, TextView nameView, TextView servicesView) {
        // The count 2 matches the subclass's LiveData slots, 0 for name and 1 for services.
        super(bindingComponent, root, 2);
        this.nameView = nameView;
        this.servicesView = servicesView;
    }

    public abstract void setViewModel(DeviceRowViewModel viewModel);

    public DeviceRowViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setClickHandler(View.OnClickListener clickHandler);

    public View.OnClickListener getClickHandler() {
        return mClickHandler;
    }

    public static DeviceItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Returns the binding that the library creates for this layout id, typed as
        // DeviceItemBinding.
        return ViewDataBinding.<DeviceItemBinding>inflateInternal(inflater, R.layout.recycler_item_device, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }
}
