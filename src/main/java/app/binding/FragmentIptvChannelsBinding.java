/*
 * Typed handle for the channel list layout. It holds the rcvChannels list as a final field, a
 * ChannelsViewModel slot filled only by a subclass's setViewModel, and a static inflate for
 * R.layout.fragment_iptv_channels.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.chromecast.cloud.ChannelsViewModel;
import solmenia.app.chromecast.R;

/**
 * The fragment_iptv_channels binding: the list and the ChannelsViewModel the screen hands it.
 */
public abstract class FragmentIptvChannelsBinding extends ViewDataBinding {
    public final RecyclerView rcvChannels;

    protected ChannelsViewModel mViewModel;

    protected FragmentIptvChannelsBinding(DataBindingComponent bindingComponent, View root, RecyclerView rcvChannels) {
        // 0 observed local fields: the view model is stored, but none of its values are watched,
        // so only setViewModel itself requests a rebind.
        super(bindingComponent, root, 0);
        this.rcvChannels = rcvChannels;
    }

    public abstract void setViewModel(ChannelsViewModel viewModel);

    public ChannelsViewModel getViewModel() {
        return mViewModel;
    }

    public static FragmentIptvChannelsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<FragmentIptvChannelsBinding>inflateInternal(inflater, R.layout.fragment_iptv_channels, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }
}
