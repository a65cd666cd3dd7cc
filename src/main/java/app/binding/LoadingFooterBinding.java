/*
 * Declares the binding of the recycler_item_progress_loading row, which has no variables and keeps
 * no views. inflate builds the concrete subclass from that layout with the default binding
 * component.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import solmenia.app.chromecast.R;

/**
 * The recycler_item_progress_loading binding: the loading footer row, with no fields.
 */
public abstract class LoadingFooterBinding extends ViewDataBinding {

    protected LoadingFooterBinding(DataBindingComponent bindingComponent, View root) {
        // No observed values, hence the 0.
        super(bindingComponent, root, 0);
    }

    public static LoadingFooterBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<LoadingFooterBinding>inflateInternal(inflater, R.layout.recycler_item_progress_loading, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }
}
