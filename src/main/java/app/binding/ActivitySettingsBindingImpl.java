/*
 * Fills the settings screen from three LiveData on a SettingsViewModel. version becomes the
 * "Version: " text, enabled shows or hides detailsContainer, and premium goes to
 * ViewUtils.setHidden for infoRow. setViewModel and the change handlers only set dirty bits and
 * request a rebind. executeBindings takes and clears the bits, computes every needed value first,
 * and only then applies them to the views. LiveData slots 0, 1 and 2 registered there pair with
 * the cases of onFieldChange.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.chromecast.cloud.SettingsViewModel;
import app.support.ViewUtils;
import solmenia.app.chromecast.R;

public final class ActivitySettingsBindingImpl extends ActivitySettingsBinding {
	public static final SparseIntArray sViewsWithIds = new SparseIntArray();
	public final TextView versionText;
	public final LinearLayout infoRow;
	public final RelativeLayout detailsContainer;
	/**
	 * Starts with all bits set until the constructor's invalidateAll replaces them with 16.
	 */
	public long dirtyFlags = -1L;

	static {
		sViewsWithIds.put(R.id.back_button, 4);
		sViewsWithIds.put(R.id.repeat_button, 5);
		sViewsWithIds.put(R.id.previous_button, 6);
		sViewsWithIds.put(R.id.stop_button, 7);
		sViewsWithIds.put(R.id.play_button, 8);
		sViewsWithIds.put(R.id.next_button, 9);
		sViewsWithIds.put(R.id.pause_button, 10);
		sViewsWithIds.put(R.id.content_layout, 11);
	}

	public ActivitySettingsBindingImpl(View view) {
		this(view, mapBindings(null, view, 12, null, sViewsWithIds));
	}

	/**
	 * Slot 0 is the root, slots 1 to 3 are the bound views kept as fields, and slots 4 to 11
	 * follow sViewsWithIds. The count 12 given to mapBindings must exceed index 11.
	 */
	private ActivitySettingsBindingImpl(View view, Object[] os) {
		super(
			null,
			view,
			(ImageButton) os[4],
			(Button) os[8],
			(Button) os[10],
			(Button) os[9],
			(Button) os[6],
			(Button) os[7],
			(Button) os[5],
			(LinearLayout) os[11]
		);
		((RelativeLayout) os[0]).setTag(null);
		versionText = (TextView) os[1];
		versionText.setTag(null);
		infoRow = (LinearLayout) os[2];
		infoRow.setTag(null);
		detailsContainer = (RelativeLayout) os[3];
		detailsContainer.setTag(null);
		setRootTag(view);
		invalidateAll();
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		if (solmenia.app.chromecast.BR.viewModel == variableId) {
			setViewModel((SettingsViewModel) variable);
			return true;
		}
		return false;
	}

	@Override
	public void setViewModel(SettingsViewModel viewModel) {
		this.mViewModel = viewModel;
		synchronized (this) {
			// Bit 8 lies in all three masks 0x19, 0x1a and 0x1c, so a new view model re-reads
			// every value.
			dirtyFlags |= 0x8L;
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
		SettingsViewModel viewModel = this.mViewModel;

		// Field
		long versionBits = 0x19L & flags;
		long visibilityBits = 0x1aL & flags;
		// Dirty bits: 1 version, 2 enabled, 4 premium, 8 viewModel, 16 full rebind. Example: 0x1c =
		// 4|8|16, so a premium change updates only infoRow.
		long premiumBits = 0x1cL & flags;

		String versionText = null;
		boolean hidden = false;
		int visibility = 0;
		// 0x1f covers bits 1 to 16. If none is set, nothing below runs and no view changes.
		if ((0x1fL & flags) != 0L) {
			if (versionBits != 0L) {

				androidx.lifecycle.MutableLiveData versionLiveData;
				if (viewModel != null) {
					versionLiveData = viewModel.getVersion();
				} else {
					versionLiveData = null;
				}
				updateLiveDataRegistration(0, versionLiveData);

				String versionData = null;
				if (versionLiveData != null) {
					versionData = (String) versionLiveData.getValue();
				}
				// String concatenation renders a null value as "null", so with no view model the
				// text reads "Version: null".
				versionText = "Version: " + versionData;
			}
			if (visibilityBits != 0L) {

				androidx.lifecycle.MutableLiveData visibilityLiveData;
				if (viewModel != null) {
					visibilityLiveData = viewModel.getEnabled();
				} else {
					visibilityLiveData = null;
				}
				updateLiveDataRegistration(1, visibilityLiveData);

				Boolean visibilityData = null;
				if (visibilityLiveData != null) {
					visibilityData = (Boolean) visibilityLiveData.getValue();
				}
				// safeUnbox maps a null Boolean to false, so a missing view model or value hides
				// detailsContainer (8 is View.GONE).
				boolean enabled = safeUnbox(visibilityData);

				if (visibilityBits != 0L) {
					flags |= enabled ? 64L : 32L;
				}
				if (!enabled) {
					visibility = 8;
				}
			}
			if (premiumBits != 0L) {

				androidx.lifecycle.MutableLiveData premiumLiveData;
				if (viewModel != null) {
					premiumLiveData = viewModel.getPremium();
				} else {
					premiumLiveData = null;
				}
				updateLiveDataRegistration(2, premiumLiveData);

				Boolean premiumData = null;
				if (premiumLiveData != null) {
					premiumData = (Boolean) premiumLiveData.getValue();
				}
				// A null premium value also unboxes to false.
				hidden = safeUnbox(premiumData);
			}
		}

		// Bindings
		if (versionBits != 0L) {
			// The local versionText shadows the field, so the TextView is reached through this.
			TextViewBindingAdapter.setText(this.versionText, versionText);
		}
		if (premiumBits != 0L) {
			ViewUtils.setHidden(infoRow, hidden);
		}
		if (visibilityBits != 0L) {
			detailsContainer.setVisibility(visibility);
		}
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
			// The value is assigned, not ORed: bit 16 alone lies in every mask and forces all
			// three reads.
			dirtyFlags = 16L;
		}

		requestRebind();
	}

	@Override
	protected final boolean onFieldChange(int fieldChanged, Object obj, int fieldId) {
		// fieldChanged is the slot index given to updateLiveDataRegistration. Returning true makes
		// the base class schedule a rebind.
		switch (fieldChanged) {
			case 0:
				return onChangeViewModelVersion(fieldId);
			case 1:
				return onChangeViewModelVisibility(fieldId);
			case 2:
				return onChangeViewModelPremium((androidx.lifecycle.LiveData) obj, fieldId);
		}
		return false;
	}

	/**
	 * Handles slot 1 (enabled). Only fieldId 0 sets bit 2, and other ids return false.
	 */
	public final boolean onChangeViewModelVisibility(int fieldId) {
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
	 * Handles slot 0 (version), where fieldId 0 sets bit 1.
	 */
	public final boolean onChangeViewModelVersion(int fieldId) {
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
	 * Handles slot 2 (premium), where fieldId 0 sets bit 4. The LiveData argument is not
	 * consulted.
	 */
	private boolean onChangeViewModelPremium(androidx.lifecycle.LiveData liveData, int fieldId) {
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
