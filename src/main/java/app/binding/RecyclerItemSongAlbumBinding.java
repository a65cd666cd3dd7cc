/*
 * Declares the album header row's image view and the two variables its subclass binds, then
 * inflates the layout into that subclass. Callers set a click listener through setHeader and a
 * MusicRowViewModel through setViewModel. Each setter marks its own dirty bit and requests a
 * rebind. The next binding pass attaches the listener to the row's container and reads the view
 * model's title, artist and art LiveData.
 */
package app.binding;

import app.chromecast.cloud.MusicRowViewModel;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import solmenia.app.chromecast.R;
import androidx.databinding.ViewDataBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Holds imageView, the header click listener and the MusicRowViewModel read by
 * its Impl.
 */
public abstract class RecyclerItemSongAlbumBinding extends ViewDataBinding {
	public final ImageView imageView;
	protected View.OnClickListener mHeader;
	protected MusicRowViewModel mViewModel;
	public static final int DEFAULT_FLAG = 0;

	public RecyclerItemSongAlbumBinding(
		DataBindingComponent binding,
		View view,
		ImageView imageView
	) {
		// 3 matches the three LiveData slots RecyclerItemSongAlbumBindingImpl registers.
		super(binding, view, 3);
		this.imageView = imageView;
	}

	public abstract void setHeader(View.OnClickListener header);

	public View.OnClickListener getHeader() {
		return mHeader;
	}

	public abstract void setViewModel(MusicRowViewModel viewModel);

	public MusicRowViewModel getViewModel() {
		return mViewModel;
	}

	public static RecyclerItemSongAlbumBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
		return ViewDataBinding.<RecyclerItemSongAlbumBinding>inflateInternal(inflater, R.layout.recycler_item_song_album, root, attachToRoot,
				DataBindingUtil.getDefaultComponent());
	}
}
