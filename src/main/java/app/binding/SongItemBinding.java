/*
 * Declares the song row's art, title and artist views and its view-model slot, and inflates the
 * layout into its concrete binding. A MusicRowViewModel passed to setViewModel is stored in
 * mViewModel. The subclass reads its title, artist and artUri LiveData in observer slots 0 to 2,
 * which is why the superclass count is 3.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.chromecast.cloud.MusicRowViewModel;
import solmenia.app.chromecast.R;

/**
 * The recycler_item_song binding: one song (album art, title, artist) from a MusicRowViewModel.
 */
public abstract class SongItemBinding extends ViewDataBinding {
    public final ImageView imageView;
    public final TextView titleView;
    public final TextView subtitleView;

    /**
     * May be null. The next pass then sends null text to both labels and skips the image load.
     */
    protected MusicRowViewModel mViewModel;

    protected SongItemBinding(DataBindingComponent bindingComponent, View root, ImageView imageView, TextView titleView, TextView subtitleView) {
        super(bindingComponent, root, 3);
        this.imageView = imageView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    public abstract void setViewModel(MusicRowViewModel viewModel);

    public MusicRowViewModel getViewModel() {
        return mViewModel;
    }

    public static SongItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<SongItemBinding>inflateInternal(inflater, R.layout.recycler_item_song, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }
}
