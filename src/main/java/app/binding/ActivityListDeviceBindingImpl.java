/*
 * Shows or hides two text views of the device list screen from two Boolean LiveData on a
 * PlayerStateViewModel: pausedFlag drives titleView and playingFlag drives subtitleView.
 * setViewModel and the change handlers only OR a bit into dirtyFlags and request a rebind.
 * executeBindings then reads and re-registers just the LiveData whose masks match, and applies the
 * visibilities. The bits are 1 pausedFlag, 2 playingFlag, 4 viewModel and 8 full rebind.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.chromecast.cloud.PlayerStateViewModel;
import solmenia.app.chromecast.R;

public final class ActivityListDeviceBindingImpl extends ActivityListDeviceBinding {
	public static final SparseIntArray sViewsWithIds = new SparseIntArray();
	public final TextView subtitleView;
	/**
	 * Starts with every bit set until the constructor's invalidateAll replaces it with 8. Every
	 * read and write is synchronized on this.
	 */
	public long dirtyFlags = -1L;

	static {
		sViewsWithIds.put(R.id.searching_text, 3);
		sViewsWithIds.put(R.id.back_button, 4);
		sViewsWithIds.put(R.id.progress_bar, 5);
		sViewsWithIds.put(R.id.searching_layout, 6);
		sViewsWithIds.put(R.id.recycler_view, 7);
		sViewsWithIds.put(R.id.content_layout, 8);
	}

	public ActivityListDeviceBindingImpl(View view) {
		this(view, mapBindings(null, view, 9, null, sViewsWithIds));
	}

	/**
	 * mapBindings fills slots 0 root, 1 subtitle, 2 title, and 3 to 8 as listed in sViewsWithIds.
	 * Slots 3, 5 and 6 are cast but not kept.
	 */
	private ActivityListDeviceBindingImpl(View view, Object[] os) {
		super(
			null,
			view,
			(ImageButton) os[4],
			(LinearLayout) os[8],
			(RecyclerView) os[7],
			(TextView) os[2]
		);
		((ConstraintLayout) os[0]).setTag(null);
		subtitleView = (TextView) os[1];
		subtitleView.setTag(null);
		LinearLayout layout = (LinearLayout) os[6];
		ProgressBar progressBar = (ProgressBar) os[5];
		TextView extraText = (TextView) os[3];
		titleView.setTag(null);
		setRootTag(view);
		invalidateAll();
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		if (solmenia.app.chromecast.BR.viewModel == variableId) {
			setViewModel((PlayerStateViewModel) variable);
			return true;
		}
		return false;
	}

	@Override
	public void setViewModel(PlayerStateViewModel viewModel) {
		this.mViewModel = viewModel;
		synchronized (this) {
			// Bit 4 lies in both masks 0xe and 0xd, so a new view model re-reads and re-registers
			// both LiveData.
			dirtyFlags |= 0x4L;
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
		PlayerStateViewModel viewModel = this.mViewModel;

		int titleVisibility = 0;
		int subtitleVisibility = 0;
		// 0xf covers bits 1 to 8. With none set, both visibilities stay 0 and the setVisibility
		// checks below also fail.
		if ((0xfL & flags) != 0L) {
			long playingBits = 0xeL & flags;
			long pausedBits = 0xdL & flags;

			if (pausedBits != 0L) {
				androidx.lifecycle.MutableLiveData pausedLiveData;
				if (viewModel != null) {
					pausedLiveData = viewModel.pausedFlag;
				} else {
					pausedLiveData = null;
				}
				// Slot 0 pairs with case 0 of onFieldChange. Registering null clears the slot.
				updateLiveDataRegistration(0, pausedLiveData);

				Boolean paused = null;
				if (pausedLiveData != null) {
					paused = (Boolean) pausedLiveData.getValue();
				}
				// safeUnbox turns a null Boolean into false, so a missing view model or value
				// hides titleView (8 is View.GONE).
				boolean pausedFlag = safeUnbox(paused);

				if (pausedBits != 0L) {
					flags |=  (pausedFlag ? 128L : 64);
				}
				if (!pausedFlag) {
					titleVisibility = (8);
				}
			}
			if (playingBits != 0L) {
				androidx.lifecycle.MutableLiveData playingLiveData;
				if (viewModel != null) {
					playingLiveData = viewModel.playingFlag;
				} else {
					playingLiveData = null;
				}
				updateLiveDataRegistration(1, playingLiveData);

				Boolean playing = null;
				if (playingLiveData != null) {
					playing = (Boolean) playingLiveData.getValue();
				}
				boolean playingFlag = safeUnbox(playing);

				if (playingBits != 0L) {
					flags |=  (playingFlag ? 32L : 16L);
				}

				// Example: playingFlag false gives subtitleVisibility 8, while true leaves 0,
				// which is View.VISIBLE.
				if (!playingFlag) {subtitleVisibility = 8;}
			}
		}

		// Bindings
		if ((0xeL & flags) != 0L) {subtitleView.setVisibility(subtitleVisibility);}
		// Only bits 1, 4 or 8 reach titleView, so a playingFlag-only change (bit 2) leaves it
		// untouched.
		if ((0xdL & flags) != 0L) {titleView.setVisibility(titleVisibility);}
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
			// The value is assigned, not ORed: bit 8 alone matches both masks and forces a full
			// read.
			dirtyFlags = 8L;
		}

		requestRebind();
	}

	@Override
	protected final boolean onFieldChange(int fieldChanged, Object obj, int fieldId) {
		// fieldChanged is the registration slot. Returning true asks the base class for a rebind,
		// and false ignores the event.
		switch (fieldChanged) {
			case 0:
				return onChangeViewModelPausedFlag(fieldId);
			case 1:
				return onChangeViewModelPlayingFlag((androidx.lifecycle.LiveData) obj, fieldId);
		}
		return false;
	}
	/**
	 * Only fieldId 0 sets bit 1. Other ids return false and leave dirtyFlags unchanged.
	 */
	public final boolean onChangeViewModelPausedFlag(int fieldId) {
		switch (fieldId) {
			case 0:
				synchronized (this) {
					dirtyFlags |= 1L;
				}

				return true;
		}
		return false;
	}
	private boolean onChangeViewModelPlayingFlag(androidx.lifecycle.LiveData liveData, int fieldId) {
		switch (fieldId) {
			case 0:
				synchronized (this) {
					dirtyFlags |= 2L;
				}

				return true;
		}
		return false;
	}
}
