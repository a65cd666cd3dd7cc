/*
 * Declares the recycler_item_media binding. inflate builds it from that layout with the default
 * binding component. The concrete subclass fills imageView and keeps the
 * MediaItemSelectionViewModel passed to setViewModel in mViewModel, which getViewModel returns.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.chromecast.cloud.MediaItemSelectionViewModel;
import solmenia.app.chromecast.R;

/**
 * The recycler_item_media binding: a thumbnail cell with a video badge, from a MediaItemSelectionViewModel.
 */
public abstract class MediaThumbnailBinding extends ViewDataBinding {
    public final ImageView imageView;

    protected MediaItemSelectionViewModel mViewModel;

    protected MediaThumbnailBinding(DataBindingComponent bindingComponent, View root, ImageView imageView) {
        // Two observed-value slots, which the subclass uses for mediaPath and isVideo.
        super(bindingComponent, root, 2);
        this.imageView = imageView;
    }

    public abstract void setViewModel(MediaItemSelectionViewModel viewModel);

    public MediaItemSelectionViewModel getViewModel() {
        // Null until setViewModel has been called.
        return mViewModel;
    }

    public static MediaThumbnailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<MediaThumbnailBinding>inflateInternal(inflater, R.layout.recycler_item_media, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }
}
