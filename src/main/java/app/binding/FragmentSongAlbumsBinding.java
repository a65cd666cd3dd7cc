/*
 * Declares the fragment_song_albums binding. inflate builds it from that layout with the default
 * binding component. The concrete subclass fills recyclerView and keeps the AlbumsViewModel passed
 * to setViewModel in mViewModel, which getViewModel hands back.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.chromecast.cloud.AlbumsViewModel;
import solmenia.app.chromecast.R;

/**
 * The fragment_song_albums binding: the list and the AlbumsViewModel the screen hands it.
 */
public abstract class FragmentSongAlbumsBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;

    protected AlbumsViewModel mViewModel;

    protected FragmentSongAlbumsBinding(DataBindingComponent bindingComponent, View root, RecyclerView recyclerView) {
        // The 0 tells the base class that this layout observes no values.
        super(bindingComponent, root, 0);
        this.recyclerView = recyclerView;
    }

    public abstract void setViewModel(AlbumsViewModel viewModel);

    public AlbumsViewModel getViewModel() {
        // Null until setViewModel has been called.
        return mViewModel;
    }

    public static FragmentSongAlbumsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The view is attached to root only when attachToRoot is true.
        return ViewDataBinding.<FragmentSongAlbumsBinding>inflateInternal(inflater, R.layout.fragment_song_albums, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }
}
