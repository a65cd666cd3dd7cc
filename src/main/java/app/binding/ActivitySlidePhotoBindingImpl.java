/*
 * Binds the slideshow layout to a CountdownViewModel. setVariable or setViewModel stores the model
 * and marks the binding dirty. Each executeBindings pass re-registers two LiveData slots and
 * copies their values to the seek bar and the play button. onFieldChange sets a dirty bit and
 * returns true when a registered LiveData changes.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.MutableLiveData;
import androidx.viewpager2.widget.ViewPager2;

import app.chromecast.cloud.CountdownViewModel;
import solmenia.app.chromecast.R;

/**
 * The activity_slide_photo binding (the layout's Impl): the seek bar shows how long the photo has
 * shown while the slideshow runs (timeLeft), and the play button shows pause then (active). The
 * screen observes the rest of the view model itself.
 */
public final class ActivitySlidePhotoBindingImpl extends ActivitySlidePhotoBinding {
	/**
	 * Maps each view id to its slot in the array that mapBindings returns; slot 0 is the root and
	 * is not listed. The private constructor casts slots by these numbers, so changing a number
	 * here means changing the matching cast.
	 */
	public static final SparseIntArray sViewsWithIds = new SparseIntArray();
	public long dirtyFlags = -1L;

	static {
		sViewsWithIds.put(R.id.toolbar, 1);
		sViewsWithIds.put(R.id.pager, 2);
		sViewsWithIds.put(R.id.progress_bar, 3);
		sViewsWithIds.put(R.id.controls_row, 4);
		sViewsWithIds.put(R.id.previous_button, 5);
		sViewsWithIds.put(R.id.play_button, 6);
		sViewsWithIds.put(R.id.next_button, 7);
	}

	public ActivitySlidePhotoBindingImpl(View view) {
		// The count 8 covers slot 0 for the root plus the seven slots in the table.
		this(view, mapBindings(null, view, 8, null, sViewsWithIds));
	}

	private ActivitySlidePhotoBindingImpl(View view, Object[] os) {
		super(
			null,
			view,
			(ImageButton) os[5],
			(ImageButton) os[6],
			(ImageButton) os[7],
			(LinearLayout) os[4],
			(SeekBar) os[3],
			(Toolbar) os[1],
			(ViewPager2) os[2]
		);
		((RelativeLayout) os[0]).setTag(null);
		setRootTag(view);
		invalidateAll();
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		if (solmenia.app.chromecast.BR.viewModel == variableId) {
			setViewModel((CountdownViewModel) variable);
			return true;
		}
		return false;
	}

	@Override
	public void setViewModel(CountdownViewModel viewModel) {
		this.mViewModel = viewModel;
		synchronized (this) {
			dirtyFlags |= 4L;
		}
		notifyPropertyChanged(solmenia.app.chromecast.BR.viewModel);
		super.requestRebind();
	}

	@Override
	protected void executeBindings() {
		synchronized (this) {
			// Every pass clears all bits and refreshes both views whichever bit was set, so the
			// flag value only matters to hasPendingBindings.
			dirtyFlags = 0L;
		}
		CountdownViewModel viewModel = mViewModel;
		// Registering slots 0 and 1 on each pass makes later changes to these LiveData objects
		// reach onFieldChange with those slot numbers.
		MutableLiveData<Long> timeLeft = viewModel != null ? viewModel.getTimeLeft() : null;
		MutableLiveData<Boolean> active = viewModel != null ? viewModel.getActive() : null;
		updateLiveDataRegistration(0, timeLeft);
		updateLiveDataRegistration(1, active);
		Long shownFor = timeLeft != null ? timeLeft.getValue() : null;
		// A null model, LiveData or value gives progress 0; a value of 4500L gives 4500.
		progressBar.setProgress(shownFor != null ? shownFor.intValue() : 0);
		// Selected only when the value is exactly TRUE; null or false leaves the button
		// unselected.
		playButton.setSelected(active != null && Boolean.TRUE.equals(active.getValue()));
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			return dirtyFlags != 0L;
		}
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			dirtyFlags = 1L;
		}
		requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		synchronized (this) {
			// Slot 0 sets bit 1 and slot 1 sets bit 2; fieldId is not checked, so every
			// notification counts.
			dirtyFlags |= 1L << localFieldId;
		}
		return true;
	}
}
