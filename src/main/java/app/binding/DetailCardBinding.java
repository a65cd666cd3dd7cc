package app.binding;

import adapters.TextAdapters;
import app.chromecast.cloud.DriveFolderViewModel;
import app.support2.ViewUtils;

import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

/**
 * Binds folderData to titleView, fileData to subtitleView and pathData to imageView through
 * LiveData slots 0, 1 and 2. header becomes the container's click listener.
 */
public final class DetailCardBinding extends ImageBinding {
	public static final SparseIntArray sViewsWithIds = new SparseIntArray();
	public final RelativeLayout container;
	public final TextView titleView;
	public final TextView subtitleView;
	public long dirtyFlags = -1L;

	static {
		sViewsWithIds.put(2131230876, 4);
	}

	public DetailCardBinding(View view) {
		// Five entries: the root at 0, the tagged image and texts at 1–3, and the ID-mapped card
		// at 4.
		this(view, mapBindings(view, 5, null, sViewsWithIds));
	}

	private DetailCardBinding(View view, Object[] os) {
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
	public final void executeBindings() {
		long flags;
		synchronized (this) {
			flags = dirtyFlags;
			dirtyFlags = 0L;
		}
		com.google.android.material.snackbar.a_2 header = this.header;
		DriveFolderViewModel viewModel = this.viewModel;

		// Field
		long headerClickBits = 0x28L & flags;
		// Dirty bits: 1 folderData, 2 fileData, 4 pathData, 32 full rebind. Bit 16 is in every
		// value mask and bit 8 only in the click mask 0x28; no method here sets either. Example:
		// 0x34 = 4|16|32, so only a pathData change or a full rebind reloads the image.
		long imageUrlBits = 0x34L & flags;

		String title = null;
		String subtitle = null;
		Uri imageUrl = null;
		// 0x37 is the union of the three value masks, so a pass with only bit 8 set reads no
		// LiveData.
		if ((0x37L & flags) != 0L) {
			if ((0x31L & flags) != 0L) {

				androidx.lifecycle.J titleLiveData;
				if (viewModel != null) {
					titleLiveData = viewModel.folderData;
				} else {
					titleLiveData = null;
				}
				// Slots 0, 1 and 2 pair with cases 0, 1 and 2 in onFieldChange. Renumbering one
				// side breaks change tracking.
				updateLiveDataRegistration(0, titleLiveData);

				if (titleLiveData != null) {
					title = (String) titleLiveData.d();
				}
			}
			if ((0x32L & flags) != 0L) {

				androidx.lifecycle.J subtitleLiveData;
				if (viewModel != null) {
					subtitleLiveData = viewModel.fileData;
				} else {
					subtitleLiveData = null;
				}
				updateLiveDataRegistration(1, subtitleLiveData);

				if (subtitleLiveData != null) {
					subtitle = (String) subtitleLiveData.d();
				}
			}
			if (imageUrlBits != 0L) {

				androidx.lifecycle.J imageLiveData;
				if (viewModel != null) {
					imageLiveData = viewModel.pathData;
				} else {
					imageLiveData = null;
				}
				updateLiveDataRegistration(2, imageLiveData);

				if (imageLiveData != null) {
					imageUrl = (Uri) imageLiveData.d();
				}
			}
		}

		// Bindings
		if (imageUrlBits != 0L) {
			ViewUtils.loadImage(imageView, imageUrl);
		}
		if (headerClickBits != 0L) {container.setOnClickListener(header);}
		if ((0x31L & flags) != 0L) {TextAdapters.setText(titleView, title);}
		if ((0x32L & flags) != 0L) {TextAdapters.setText(subtitleView, subtitle);}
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
			// 32 lies in all four masks, so one pass rebinds every view.
			dirtyFlags = 32L;
		}

		requestRebind();
	}

	@Override
	public final boolean onFieldChange(int fieldChanged, int fieldId, Object obj) {
		switch (fieldChanged) {
			case 0:
				return onChangeViewModelFolderData(fieldId);
			case 1:
				return onChangeViewModelFileData(fieldId);
			case 2:
				return onChangeViewModelPathData((androidx.lifecycle.J) obj, fieldId);
		}
		return false;
	}
	public final boolean onChangeViewModelFileData(int fieldId) {
		switch (fieldId) {
			case 0:
				synchronized (this) {
					dirtyFlags |= 2L;
				}

				return true;
		}
		return false;
	}
	public final boolean onChangeViewModelFolderData(int fieldId) {
		switch (fieldId) {
			case 0:
				synchronized (this) {
					dirtyFlags |= 1L;
				}

				return true;
		}
		return false;
	}
	private boolean onChangeViewModelPathData(androidx.lifecycle.J liveData, int fieldId) {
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
