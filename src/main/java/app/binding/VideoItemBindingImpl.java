/*
 * Fills a video row from a VideoRowViewModel. channel goes to subtitleView, title goes to
 * titleView, and the thumbnail string goes to ViewUtils.loadThumbnail for imageView, while header
 * becomes the container's click listener. Setters and LiveData change handlers only OR a bit into
 * dirtyFlags and request a rebind. executeBindings takes and clears the bits, re-reads and
 * re-registers only the LiveData whose masks match, and then updates just the matching views.
 */
package app.binding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.support.ViewUtils;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.chromecast.cloud.VideoRowViewModel;
import solmenia.app.chromecast.R;

/**
 * Binds channel, thumbnail and title (LiveData slots 0, 1, 2) to the card's text and
 * image views. header becomes the container's click listener.
 */
public final class VideoItemBindingImpl extends VideoItemBinding {
	public static final SparseIntArray sViewsWithIds = new SparseIntArray();
	public final RelativeLayout container;
	public final TextView titleView;
	public final TextView subtitleView;
	/**
	 * All bits are set until the constructor's invalidateAll replaces them with 32.
	 */
	public long dirtyFlags = -1L;

	static {
		sViewsWithIds.put(R.id.thumbnail_layout, 4);
	}

	public VideoItemBindingImpl(View view) {
		this(view, mapBindings(null, view, 5, null, sViewsWithIds));
	}

	/**
	 * Slot 1 is the ImageView passed to the base class, and slots 0, 2 and 3 are kept as fields.
	 * Slot 4, the thumbnail layout from sViewsWithIds, is cast but not stored.
	 */
	private VideoItemBindingImpl(View view, Object[] os) {
		super(
			null,
			view,
			(ImageView) os[1]
		);
		ConstraintLayout layout = (ConstraintLayout) os[4];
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
		// Any id other than header or viewModel returns false. A value of the wrong type fails at
		// the cast.
		if (solmenia.app.chromecast.BR.header == variableId) {
			setHeader((View.OnClickListener) variable);
			return true;
		} else if (solmenia.app.chromecast.BR.viewModel == variableId) {
			setViewModel((VideoRowViewModel) variable);
			return true;
		}
		return false;
	}

	@Override
	public void setHeader(View.OnClickListener header) {
		this.mHeader = header;
		synchronized (this) {
			// Bit 8 appears only in 0x28, so a new listener rebinds the click handler without
			// reading any LiveData.
			dirtyFlags |= 8L;
		}
		notifyPropertyChanged(solmenia.app.chromecast.BR.header);
		super.requestRebind();
	}

	@Override
	public void setViewModel(VideoRowViewModel viewModel) {
		this.mViewModel = viewModel;
		synchronized (this) {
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
		VideoRowViewModel viewModel = this.mViewModel;

		// Field
		long headerClickBits = 0x28L & flags;
		// Dirty bits: 1 channel, 2 thumbnail, 4 title, 8 header, 16 viewModel, 32 full
		// rebind. Bit 16 is in every value mask and bit 8 only in the click mask 0x28.
		// Example: a thumbnail change sets 2, and 2 & 0x32 reloads only the thumbnail.
		long imageBits = 0x34L & flags;
		// albumBits (0x31 = 1|16|32) guards the channel text. The locals album, selection and
		// image hold the channel, thumbnail and title values.
		long albumBits = 0x31L & flags;
		long selectionBits = 0x32L & flags;

		String album = null;
		String selection = null;
		String image = null;
		// 0x37 excludes bit 8, so a header-only change skips every read below.
		if ((0x37L & flags) != 0L) {
			if (albumBits != 0L) {

				androidx.lifecycle.MutableLiveData albumLiveData;
				if (viewModel != null) {
					albumLiveData = viewModel.channel;
				} else {
					albumLiveData = null;
				}
				// Slot indexes must stay paired with onFieldChange cases: 0 channel, 1
				// thumbnail, 2 title.
				updateLiveDataRegistration(0, albumLiveData);

				if (albumLiveData != null) {
					// With no view model or value, album stays null and setText receives null.
					album = (String) albumLiveData.getValue();
				}
			}
			if (selectionBits != 0L) {

				androidx.lifecycle.MutableLiveData selectionLiveData;
				if (viewModel != null) {
					selectionLiveData = viewModel.thumbnail;
				} else {
					selectionLiveData = null;
				}
				updateLiveDataRegistration(1, selectionLiveData);

				if (selectionLiveData != null) {
					selection = (String) selectionLiveData.getValue();
				}
			}
			if (imageBits != 0L) {

				androidx.lifecycle.MutableLiveData imageLiveData;
				if (viewModel != null) {
					imageLiveData = viewModel.title;
				} else {
					imageLiveData = null;
				}
				updateLiveDataRegistration(2, imageLiveData);

				if (imageLiveData != null) {
					image = (String) imageLiveData.getValue();
				}
			}
		}

		// Bindings
		if (selectionBits != 0L) {
			// selection is null when the view model or value is missing, and it is passed on
			// unchanged.
			ViewUtils.loadThumbnail(imageView, selection);
		}
		// 0x28 = 8|32. A null header removes the click listener.
		if (headerClickBits != 0L) {container.setOnClickListener(header);}
		// image holds the title string. 0x34 = 4|16|32, so only a title change, a new view model
		// or a full rebind resets titleView.
		if (imageBits != 0L) {TextViewBindingAdapter.setText(titleView, image);}
		if (albumBits != 0L) {TextViewBindingAdapter.setText(subtitleView, album);}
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
			// The value is assigned rather than ORed, because bit 32 lies in every mask and forces
			// one complete pass.
			dirtyFlags = 32L;
		}

		requestRebind();
	}

	@Override
	protected final boolean onFieldChange(int fieldChanged, Object obj, int fieldId) {
		// Returning true tells the base class to schedule a rebind, and unknown slots return
		// false.
		switch (fieldChanged) {
			case 0:
				return onChangeViewModelChannel(fieldId);
			case 1:
				return onChangeViewModelThumbnail(fieldId);
			case 2:
				return onChangeViewModelTitle((androidx.lifecycle.MutableLiveData) obj, fieldId);
		}
		return false;
	}

	/**
	 * Handles slot 0 (channel). Only fieldId 0 sets bit 1, and other ids are ignored.
	 */
	public final boolean onChangeViewModelChannel(int fieldId) {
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
	 * Handles slot 1 (thumbnail), where fieldId 0 sets bit 2.
	 */
	public final boolean onChangeViewModelThumbnail(int fieldId) {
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
	 * Handles slot 2 (title), where fieldId 0 sets bit 4. The LiveData argument is not consulted.
	 */
	private boolean onChangeViewModelTitle(androidx.lifecycle.MutableLiveData liveData, int fieldId) {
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
