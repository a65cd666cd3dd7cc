/*
 * Fills a list row's title text, artist text and artwork from a MusicRowViewModel, and attaches a
 * click listener to the row container. setViewModel, setHeader and the three LiveData change
 * handlers only OR a bit into dirtyFlags and request a rebind. executeBindings takes and clears
 * the bits, reads and re-registers only the LiveData whose masks match, and then pushes the values
 * to the views. header has its own bit, so a new listener is applied without any LiveData read.
 */
package app.binding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.chromecast.cloud.MusicRowViewModel;
import app.support.ViewUtils;

import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import solmenia.app.chromecast.R;

/**
 * Binds title to titleView, artist to subtitleView and artUri to imageView through
 * LiveData slots 0, 1 and 2. header becomes the container's click listener.
 */
public final class RecyclerItemSongAlbumBindingImpl extends RecyclerItemSongAlbumBinding {
	public static final SparseIntArray sViewsWithIds = new SparseIntArray();
	public final RelativeLayout container;
	public final TextView titleView;
	public final TextView subtitleView;
	/**
	 * All bits are set until the constructor's invalidateAll replaces them with 32.
	 */
	public long dirtyFlags = -1L;

	static {
		sViewsWithIds.put(R.id.card_view, 4);
	}

	public RecyclerItemSongAlbumBindingImpl(View view) {
		this(view, mapBindings(null, view, 5, null, sViewsWithIds));
	}

	/**
	 * Slot 1 is the image view handed to the base class, and slots 0, 2 and 3 become fields. Slot
	 * 4, the card view located through sViewsWithIds, is cast but not kept.
	 */
	private RecyclerItemSongAlbumBindingImpl(View view, Object[] os) {
		super(
			null,
			view,
			(ImageView) os[1]
		);
		CardView cardView = (CardView) os[4];
		imageView.setTag(null);
		container = (RelativeLayout) os[0];
		container.setTag(null);
		titleView = (TextView) os[2];
		titleView.setTag(null);
		subtitleView = (TextView) os[3];
		subtitleView.setTag(null);
		setRootTag(view);
		invalidateAll();
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		// header is checked before viewModel, and any other id returns false. A value of the wrong
		// type throws ClassCastException at the cast.
		if (solmenia.app.chromecast.BR.header == variableId) {
			setHeader((View.OnClickListener) variable);
			return true;
		} else if (solmenia.app.chromecast.BR.viewModel == variableId) {
			setViewModel((MusicRowViewModel) variable);
			return true;
		}
		return false;
	}

	@Override
	public void setHeader(View.OnClickListener header) {
		this.mHeader = header;
		synchronized (this) {
			// Bit 8 only, so the next rebind resets the listener and skips every LiveData read.
			dirtyFlags |= 8L;
		}
		notifyPropertyChanged(solmenia.app.chromecast.BR.header);
		super.requestRebind();
	}

	@Override
	public void setViewModel(MusicRowViewModel viewModel) {
		this.mViewModel = viewModel;
		synchronized (this) {
			// Bit 16 lies in masks 0x31, 0x32 and 0x34, so all three LiveData are re-read and
			// re-registered.
			dirtyFlags |= 16L;
		}
		notifyPropertyChanged(solmenia.app.chromecast.BR.viewModel);
		super.requestRebind();
	}

	@Override
	public final void executeBindings() {
		long flags;
		synchronized (this) {
			flags = dirtyFlags;
			dirtyFlags = 0L;
		}
		View.OnClickListener header = this.mHeader;
		MusicRowViewModel viewModel = this.mViewModel;

		// Field
		long headerClickBits = 0x28L & flags;
		// Dirty bits: 1 title, 2 artist, 4 artUri, 8 header, 16 viewModel, 32 full rebind.
		// Bit 16 is in every value mask and bit 8 only in the click mask 0x28. Example: 0x34 =
		// 4|16|32, so only a artUri change, a new view model or a full rebind reloads the image.
		long imageUrlBits = 0x34L & flags;

		String title = null;
		String subtitle = null;
		Uri imageUrl = null;
		// 0x37 leaves out bit 8. Example: setHeader alone gives flags 8, and 8 & 0x37 = 0, so
		// nothing in this block runs.
		if ((0x37L & flags) != 0L) {
			if ((0x31L & flags) != 0L) {

				androidx.lifecycle.MutableLiveData titleLiveData;
				if (viewModel != null) {
					titleLiveData = viewModel.title;
				} else {
					titleLiveData = null;
				}
				// Slot 0 pairs with case 0 of onFieldChange. Registering null clears the slot.
				updateLiveDataRegistration(0, titleLiveData);

				if (titleLiveData != null) {
					title = (String) titleLiveData.getValue();
				}
			}
			if ((0x32L & flags) != 0L) {

				androidx.lifecycle.MutableLiveData subtitleLiveData;
				if (viewModel != null) {
					subtitleLiveData = viewModel.artist;
				} else {
					subtitleLiveData = null;
				}
				updateLiveDataRegistration(1, subtitleLiveData);

				if (subtitleLiveData != null) {
					subtitle = (String) subtitleLiveData.getValue();
				}
			}
			if (imageUrlBits != 0L) {

				androidx.lifecycle.MutableLiveData imageLiveData;
				if (viewModel != null) {
					imageLiveData = viewModel.artUri;
				} else {
					imageLiveData = null;
				}
				updateLiveDataRegistration(2, imageLiveData);

				if (imageLiveData != null) {
					// With no view model or value, imageUrl stays null and is passed to loadImage
					// as null.
					imageUrl = (Uri) imageLiveData.getValue();
				}
			}
		}

		// Bindings
		if (imageUrlBits != 0L) {
			ViewUtils.loadImage(imageView, imageUrl);
		}
		// 0x28 = 8|32, so a new listener or a full rebind sets it. A null header removes the
		// listener.
		if (headerClickBits != 0L) {container.setOnClickListener(header);}
		if ((0x31L & flags) != 0L) {TextViewBindingAdapter.setText(titleView, title);}
		if ((0x32L & flags) != 0L) {TextViewBindingAdapter.setText(subtitleView, subtitle);}
	}

	@Override
	public final boolean hasPendingBindings() {
		synchronized (this) {
			if (dirtyFlags == 0L) {
				return false;
			}
		}
		return true;
	}

	@Override
	public final void invalidateAll() {
		synchronized (this) {
			// The value is assigned, not ORed: bit 32 alone is in every mask, so one pass updates
			// all four targets.
			dirtyFlags = 32L;
		}

		requestRebind();
	}

	@Override
	protected final boolean onFieldChange(int fieldChanged, Object obj, int fieldId) {
		// fieldChanged is the slot index. Returning true makes the base class schedule a rebind,
		// and unknown slots return false.
		switch (fieldChanged) {
			case 0:
				return onChangeViewModelTitle(fieldId);
			case 1:
				return onChangeViewModelArtist(fieldId);
			case 2:
				return onChangeViewModelArtUri((androidx.lifecycle.MutableLiveData) obj, fieldId);
		}
		return false;
	}
	/**
	 * Handles slot 1 (artist). Only fieldId 0 sets bit 2.
	 */
	public final boolean onChangeViewModelArtist(int fieldId) {
		switch (fieldId) {
			case 0:
				synchronized (this) {
					dirtyFlags |= 2L;
				}

				return true;
		}
		return false;
	}
	/**
	 * Handles slot 0 (title), where fieldId 0 sets bit 1.
	 */
	public final boolean onChangeViewModelTitle(int fieldId) {
		switch (fieldId) {
			case 0:
				synchronized (this) {
					dirtyFlags |= 1L;
				}

				return true;
		}
		return false;
	}
	/**
	 * Handles slot 2 (artUri), where fieldId 0 sets bit 4. The LiveData argument is not read.
	 */
	private boolean onChangeViewModelArtUri(androidx.lifecycle.MutableLiveData liveData, int fieldId) {
		switch (fieldId) {
			case 0:
				synchronized (this) {
					dirtyFlags |= 4L;
				}

				return true;
		}
		return false;
	}
}
