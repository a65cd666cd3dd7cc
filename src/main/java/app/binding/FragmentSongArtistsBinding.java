/*
 * Declares the fragment_song_artists binding. inflate builds it from that layout with the default
 * binding component. The concrete subclass fills recyclerView and keeps the ArtistsViewModel
 * passed to setViewModel in mViewModel, which getViewModel returns.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.chromecast.cloud.ArtistsViewModel;
import solmenia.app.chromecast.R;

/**
 * The fragment_song_artists binding: the list and the ArtistsViewModel the screen hands it.
 */
public abstract class FragmentSongArtistsBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;

    protected ArtistsViewModel mViewModel;

    protected FragmentSongArtistsBinding(DataBindingComponent bindingComponent, View root, RecyclerView recyclerView) {
        // The 0 tells the base class that this layout has no observed-value slots.
        super(bindingComponent, root, 0);
        this.recyclerView = recyclerView;
    }

    public abstract void setViewModel(ArtistsViewModel viewModel);

    public ArtistsViewModel getViewModel() {
        // Null until a view model has been set.
        return mViewModel;
    }

    public static FragmentSongArtistsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The view is attached to root only when attachToRoot is true.
        return ViewDataBinding.<FragmentSongArtistsBinding>inflateInternal(inflater, R.layout.fragment_song_artists, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }
}
