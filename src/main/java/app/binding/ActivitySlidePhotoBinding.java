package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import app.chromecast.cloud.CountdownViewModel;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Slideshow screen views (activity_slide_photo): previous, play and next buttons, the banner row
 * (controlsRow), a seek bar, a toolbar and a pager, plus a CountdownViewModel.
 */
public abstract class ActivitySlidePhotoBinding extends ViewDataBinding {
	public final ImageButton previousButton;
	public final ImageButton playButton;
	public final ImageButton nextButton;
	public final LinearLayout controlsRow;
	public final SeekBar progressBar;
	public final Toolbar toolbar;
	public final ViewPager2 pager;
	protected CountdownViewModel mViewModel;

	public ActivitySlidePhotoBinding(
		DataBindingComponent bindingComponent,
		View view,
		ImageButton previousButton,
		ImageButton playButton,
		ImageButton nextButton,
		LinearLayout controlsRow,
		SeekBar progressBar,
		Toolbar toolbar,
		ViewPager2 pager
	) {
		// Passes 3 to the base. RecyclerItemSongAlbumBinding and ActivitySettingsBinding pass the same count for
		// subclasses that register LiveData slots 0 to 2.
		super(bindingComponent, view, 3);
		this.previousButton = previousButton;
		this.playButton = playButton;
		this.nextButton = nextButton;
		this.controlsRow = controlsRow;
		this.progressBar = progressBar;
		this.toolbar = toolbar;
		this.pager = pager;
	}

	public abstract void setViewModel(CountdownViewModel viewModel);

	public CountdownViewModel getViewModel() {
		return mViewModel;
	}
}
