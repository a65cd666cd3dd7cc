/*
 * Declares the fragment_youtube binding. inflate builds it from that layout with the default
 * binding component. The concrete subclass fills recyclerView and keeps the YoutubeSearchViewModel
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

import app.chromecast.cloud.YoutubeSearchViewModel;
import solmenia.app.chromecast.R;

/**
 * The fragment_youtube binding: the list and the YoutubeSearchViewModel the screen hands it.
 */
public abstract class FragmentYoutubeBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;

    protected YoutubeSearchViewModel mViewModel;

    protected FragmentYoutubeBinding(DataBindingComponent bindingComponent, View root, RecyclerView recyclerView) {
        // The 2 reserves two observed-value slots, which the subclass fills with the view model's
        // loading and empty values.
        super(bindingComponent, root, 2);
        this.recyclerView = recyclerView;
    }

    public abstract void setViewModel(YoutubeSearchViewModel viewModel);

    public YoutubeSearchViewModel getViewModel() {
        // Null until setViewModel has been called.
        return mViewModel;
    }

    public static FragmentYoutubeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<FragmentYoutubeBinding>inflateInternal(inflater, R.layout.fragment_youtube, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }
}
