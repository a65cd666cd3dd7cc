package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import adapters.TextAdapters;
import app.chromecast.cloud.SearchViewModel2;
import app.chromecast.viewmodel.ViewClickListener;

/**
 * Binds the title card. The one LiveData slot, queryData, feeds titleView, and the listener
 * becomes cardLayout's click listener.
 */
public final class TitleCardBinding extends BaseBinding {
	public static final SparseIntArray sViewsWithIds = new SparseIntArray();
	public final ConstraintLayout cardLayout;
	public final TextView titleView;
	/**
	 * Starts with all bits set, but the constructor's invalidateAll replaces it with 8 before any
	 * binding pass.
	 */
	public long dirtyFlags = -1L;

	static {
		sViewsWithIds.put(2131230876, 2);
	}

	public TitleCardBinding(View view) {
		super(null, view, 1);
		// Three entries: the tagged root at 0, titleView at 1 and the ID-mapped card at 2.
		Object[] os = mapBindings(view, 3, null, sViewsWithIds);
		CardView cardView = (CardView) os[2];
		cardLayout = (ConstraintLayout) os[0];
		cardLayout.setTag(null);
		titleView = (TextView) os[1];
		titleView.setTag(null);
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
		ViewClickListener listener = this.listener;
		SearchViewModel2 viewModel = this.viewModel;

		// Field
		long listenerBits = 0xaL & flags;
		// Dirty bits: 1 is a queryData change from field 0 and 8 is the full rebind from
		// invalidateAll. 0xd = 1|4|8 and 0xa = 2|8, so a queryData change alone leaves the
		// listener untouched.
		long titleBits = flags & 0xdL;

		String title = null;
		if (titleBits != 0L) {
			androidx.lifecycle.J queryLiveData;
			if (viewModel != null) {
				queryLiveData = viewModel.queryData;
			} else {
				queryLiveData = null;
			}
			// Slot 0 must match case 0 in onFieldChange, or queryData changes would never set bit
			// 1.
			updateLiveDataRegistration(0, queryLiveData);

			if (queryLiveData != null) {
				title = (String) queryLiveData.d();
			}
		}

		// Bindings
		if (listenerBits != 0L) {cardLayout.setOnClickListener(listener);}
		if (titleBits != 0L) {TextAdapters.setText(titleView, title);}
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
			// 8 hits both masks (8 & 0xa and 8 & 0xd), so the next pass sets both the listener and
			// the title.
			dirtyFlags = 8L;
		}

		requestRebind();
	}

	@Override
	public final boolean onFieldChange(int fieldChanged, int fieldId, Object obj) {
		switch (fieldChanged) {
			case 0:
				return onChangeViewModelQueryData((androidx.lifecycle.J) obj, fieldId);
		}
		return false;
	}

	private boolean onChangeViewModelQueryData(androidx.lifecycle.J liveData, int fieldId) {
		switch (fieldId) {
			case 0:
				synchronized (this) {
					dirtyFlags |= 1L;
				}

				return true;
		}
		return false;
	}
}
