/*
 * Declares the two variables of the artist row, a ViewClickListener and an ArtistRowViewModel, and
 * inflates the layout into its concrete binding. No views are held here; the subclass finds them
 * itself. Setting either variable through the abstract setters marks a dirty bit and requests a
 * rebind. The next pass then puts the listener on the card and the view model's name into the
 * title.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.chromecast.cloud.ArtistRowViewModel;
import app.chromecast.viewmodel.ViewClickListener;
import solmenia.app.chromecast.R;

/**
 * The recycler_item_song_artist binding: the click listener and the ArtistRowViewModel read by
 * RecyclerItemSongArtistBindingImpl (one LiveData slot).
 */
public abstract class RecyclerItemSongArtistBinding extends ViewDataBinding {
	protected ViewClickListener mListener;
	protected ArtistRowViewModel mViewModel;

	protected RecyclerItemSongArtistBinding(DataBindingComponent bindingComponent, View view) {
		super(bindingComponent, view, 1);
	}

	public abstract void setListener(ViewClickListener listener);

	public ViewClickListener getListener() {
		return mListener;
	}

	public abstract void setViewModel(ArtistRowViewModel viewModel);

	public ArtistRowViewModel getViewModel() {
		return mViewModel;
	}

	public static RecyclerItemSongArtistBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
		return ViewDataBinding.<RecyclerItemSongArtistBinding>inflateInternal(inflater, R.layout.recycler_item_song_artist, root,
				attachToRoot, DataBindingUtil.getDefaultComponent());
	}
}
