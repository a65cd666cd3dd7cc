/*
 * Declares the single image view of a slideshow page and inflates that layout into its concrete
 * binding. With a superclass count of 0 nothing is observed, so callers set the image themselves.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import solmenia.app.chromecast.R;

/**
 * The recycler_item_slide binding: one photo of the slideshow pager.
 */
public abstract class RecyclerItemSlideBinding extends ViewDataBinding {
    public final ImageView imageView;

    protected RecyclerItemSlideBinding(DataBindingComponent bindingComponent, View root, ImageView imageView) {
        super(bindingComponent, root, 0);
        this.imageView = imageView;
    }

    /**
     * attachToRoot goes to the inflater. With false, the page takes its layout parameters from
     * root but is left for the pager to attach.
     */
    public static RecyclerItemSlideBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<RecyclerItemSlideBinding>inflateInternal(inflater, R.layout.recycler_item_slide, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }
}
