/*
 * Declares the recycler_item_iptv binding. inflate builds it from that layout with the default
 * binding component. The concrete subclass fills nameView and urlView and keeps the
 * PlaylistRowViewModel passed to setViewModel in mViewModel, which getViewModel returns.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.chromecast.cloud.PlaylistRowViewModel;
import solmenia.app.chromecast.R;

/**
 * The recycler_item_iptv binding: one IPTV playlist (name and url) from a PlaylistRowViewModel.
 */
public abstract class PlaylistItemBinding extends ViewDataBinding {
    public final TextView nameView;
    public final TextView urlView;

    protected PlaylistRowViewModel mViewModel;

    protected PlaylistItemBinding(DataBindingComponent bindingComponent, View root, TextView nameView, TextView urlView) {
        // Two observed-value slots, which the subclass uses for the name and url LiveData.
        super(bindingComponent, root, 2);
        this.nameView = nameView;
        this.urlView = urlView;
    }

    public abstract void setViewModel(PlaylistRowViewModel viewModel);

    public PlaylistRowViewModel getViewModel() {
        // Null until setViewModel has been called.
        return mViewModel;
    }

    public static PlaylistItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<PlaylistItemBinding>inflateInternal(inflater, R.layout.recycler_item_iptv, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }
}
