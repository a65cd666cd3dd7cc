/*
 * Declares the fragment_songs binding. inflate builds it from that layout with the default binding
 * component. The concrete subclass fills recyclerView and keeps the SongListViewModel passed to
 * setViewModel in mViewModel, which getViewModel returns.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.chromecast.cloud.SongListViewModel;
import solmenia.app.chromecast.R;

/**
 * The fragment_songs binding: the list and the SongListViewModel the screen hands it.
 */
public abstract class FragmentSongsBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;

    protected SongListViewModel mViewModel;

    protected FragmentSongsBinding(DataBindingComponent bindingComponent, View root, RecyclerView recyclerView) {
        // The 0 tells the base class that this layout has no observed-value slots.
        super(bindingComponent, root, 0);
        this.recyclerView = recyclerView;
    }

    public abstract void setViewModel(SongListViewModel viewModel);

    public SongListViewModel getViewModel() {
        // Null until setViewModel has run.
        return mViewModel;
    }

    public static FragmentSongsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The view is attached to root only when attachToRoot is true.
        return ViewDataBinding.<FragmentSongsBinding>inflateInternal(inflater, R.layout.fragment_songs, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }
}
