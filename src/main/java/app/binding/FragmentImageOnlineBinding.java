/*
 * Typed handle for the online image layout. It holds the rcvMedia list as a final field, a
 * SearchViewModel slot that only a subclass's setViewModel fills, and a static inflate for
 * R.layout.fragment_image_online. getViewModel returns null until a model is set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.chromecast.cloud.SearchViewModel;
import solmenia.app.chromecast.R;

/**
 * The fragment_image_online binding: the list and the SearchViewModel the screen hands it.
 */
public abstract class FragmentImageOnlineBinding extends ViewDataBinding {
    public final RecyclerView rcvMedia;

    protected SearchViewModel mViewModel;

    protected FragmentImageOnlineBinding(DataBindingComponent bindingComponent, View root, RecyclerView rcvMedia) {
        // 2 observed local fields, matching the loading and empty LiveData ids 0 and 1 used by
        // FragmentImageOnlineBindingImpl.
        super(bindingComponent, root, 2);
        this.rcvMedia = rcvMedia;
    }

    public abstract void setViewModel(SearchViewModel viewModel);

    public SearchViewModel getViewModel() {
        return mViewModel;
    }

    public static FragmentImageOnlineBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<FragmentImageOnlineBinding>inflateInternal(inflater, R.layout.fragment_image_online, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }
}
