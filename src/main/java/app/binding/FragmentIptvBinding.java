/*
 * Typed handle for the IPTV playlist layout, exposing only the rcvIPTVPlaylists list as a final
 * field and a static inflate for R.layout.fragment_iptv.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import solmenia.app.chromecast.R;

/**
 * The fragment_iptv binding: the playlist list.
 */
public abstract class FragmentIptvBinding extends ViewDataBinding {
    public final RecyclerView rcvIPTVPlaylists;

    protected FragmentIptvBinding(DataBindingComponent bindingComponent, View root, RecyclerView rcvIPTVPlaylists) {
        // 0 observed local fields: the layout has no variables, so nothing here triggers a rebind.
        super(bindingComponent, root, 0);
        this.rcvIPTVPlaylists = rcvIPTVPlaylists;
    }

    /**
     * root supplies layout params even when attachToRoot is false.
     */
    public static FragmentIptvBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<FragmentIptvBinding>inflateInternal(inflater, R.layout.fragment_iptv, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }
}
