/*
 * Each setter records its dirty bit under the lock and requests a rebind. executeBindings then
 * takes and clears the bits, re-registers slot 0 on the view model's name, and applies only the
 * bindings those bits select. onFieldChange turns a name change in slot 0 into bit 1, so the name
 * text refreshes without the click listener being reset.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.chromecast.cloud.ArtistRowViewModel;
import app.chromecast.viewmodel.ViewClickListener;
import solmenia.app.chromecast.R;

/**
 * Binds the title card. The one LiveData slot, name, feeds titleView, and the listener
 * becomes cardLayout's click listener.
 */
public final class RecyclerItemSongArtistBindingImpl extends RecyclerItemSongArtistBinding {
	public static final SparseIntArray sViewsWithIds = new SparseIntArray();
	public final ConstraintLayout cardLayout;
	public final TextView titleView;
	/**
	 * Starts with every bit set; the constructor's invalidateAll then narrows it to 8.
	 */
	public long dirtyFlags = -1L;

	static {
		sViewsWithIds.put(R.id.card_view, 2);
	}

	public RecyclerItemSongArtistBindingImpl(View view) {
		super(null, view);
		// Index 0 is the root ConstraintLayout, 1 the title text and 2 the card_view mapped above;
		// the card is cast but kept in no field.
		Object[] os = mapBindings(null, view, 3, null, sViewsWithIds);
		CardView cardView = (CardView) os[2];
		cardLayout = (ConstraintLayout) os[0];
		cardLayout.setTag(null);
		titleView = (TextView) os[1];
		titleView.setTag(null);
		setRootTag(view);
		invalidateAll();
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		// Only the listener and viewModel ids are accepted. ArtistViewHolder sets the listener
		// through this binding's listener property.
		if (solmenia.app.chromecast.BR.listener == variableId) {
			setListener((ViewClickListener) variable);
			return true;
		} else if (solmenia.app.chromecast.BR.viewModel == variableId) {
			setViewModel((ArtistRowViewModel) variable);
			return true;
		}
		return false;
	}

	@Override
	public void setListener(ViewClickListener listener) {
		this.mListener = listener;
		synchronized (this) {
			dirtyFlags |= 2L;
		}
		notifyPropertyChanged(solmenia.app.chromecast.BR.listener);
		super.requestRebind();
	}

	@Override
	public void setViewModel(ArtistRowViewModel viewModel) {
		this.mViewModel = viewModel;
		synchronized (this) {
			dirtyFlags |= 4L;
		}
		notifyPropertyChanged(solmenia.app.chromecast.BR.viewModel);
		super.requestRebind();
	}

	@Override
	public final void executeBindings() {
		long flags;
		// The bits are read and cleared in one locked step, so a change flagged after this point
		// stays set for the next pass.
		synchronized (this) {
			flags = dirtyFlags;
			dirtyFlags = 0L;
		}
		ViewClickListener listener = this.mListener;
		ArtistRowViewModel viewModel = this.mViewModel;

		// Field
		long listenerBits = 0xaL & flags;
		// Dirty bits: 1 is a name change from field 0, 2 the listener, 4 the view model and 8
		// the full rebind from invalidateAll. 0xd = 1|4|8 and 0xa = 2|8, so a name change alone leaves the
		// listener untouched.
		long titleBits = flags & 0xdL;

		String title = null;
		if (titleBits != 0L) {
			androidx.lifecycle.MutableLiveData queryLiveData;
			if (viewModel != null) {
				queryLiveData = viewModel.name;
			} else {
				queryLiveData = null;
			}
			// Slot 0 must match case 0 in onFieldChange, or name changes would never set bit
			// 1.
			updateLiveDataRegistration(0, queryLiveData);

			if (queryLiveData != null) {
				// The value is null until name is first set, which also clears the text.
				title = (String) queryLiveData.getValue();
			}
		}

		// Bindings
		if (listenerBits != 0L) {cardLayout.setOnClickListener(listener);}
		if (titleBits != 0L) {TextViewBindingAdapter.setText(titleView, title);}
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
			dirtyFlags = 8L;
		}

		requestRebind();
	}

	@Override
	protected final boolean onFieldChange(int fieldChanged, Object obj, int fieldId) {
		switch (fieldChanged) {
			case 0:
				// Only slot 0 is ever registered, so every other slot returns false.
				return onChangeViewModelName((androidx.lifecycle.MutableLiveData) obj, fieldId);
		}
		return false;
	}

	private boolean onChangeViewModelName(androidx.lifecycle.MutableLiveData liveData, int fieldId) {
		switch (fieldId) {
			// fieldId 0 means the LiveData value itself changed. Bit 1 passes the 0xd mask but not
			// 0xa, so only the title is redone.
			case 0:
				synchronized (this) {
					dirtyFlags |= 1L;
				}

				return true;
		}
		return false;
	}
}
