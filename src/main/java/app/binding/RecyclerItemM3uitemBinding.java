/*
 * Declares the logo and title views of the channel row and inflates that layout into its concrete
 * binding. The superclass count of 0 means no LiveData is observed, so callers fill the two views
 * directly.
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

import solmenia.app.chromecast.R;

/**
 * The recycler_item_m3uitem binding: one IPTV channel row (logo and title).
 */
public abstract class RecyclerItemM3uitemBinding extends ViewDataBinding {
    public final ImageView imageView;
    public final TextView titleView;

    protected RecyclerItemM3uitemBinding(DataBindingComponent bindingComponent, View root, ImageView imageView, TextView titleView) {
        super(bindingComponent, root, 0);
        this.imageView = imageView;
        this.titleView = titleView;
    }

    /**
     * Uses the default binding component. The layout has no variables, so the returned binding
     * only exposes views.
     */
    public static RecyclerItemM3uitemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<RecyclerItemM3uitemBinding>inflateInternal(inflater, R.layout.recycler_item_m3uitem, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }
}
