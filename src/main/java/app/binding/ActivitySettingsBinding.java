package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import app.chromecast.cloud.SettingsViewModel;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * The activity_settings binding: the back button, six settings buttons and the banner container
 * (contentLayout), plus the SettingsViewModel read by ActivitySettingsBindingImpl.
 */
public abstract class ActivitySettingsBinding extends ViewDataBinding {
	public final ImageButton backButton;
	public final Button playButton;
	public final Button pauseButton;
	public final Button nextButton;
	public final Button previousButton;
	public final Button stopButton;
	public final Button repeatButton;
	public final LinearLayout contentLayout;
	protected SettingsViewModel mViewModel;

	public ActivitySettingsBinding(
		DataBindingComponent bindingComponent,
		View view,
		ImageButton backButton,
		Button playButton,
		Button pauseButton,
		Button nextButton,
		Button previousButton,
		Button stopButton,
		Button repeatButton,
		LinearLayout contentLayout
	) {
		// 3 matches the LiveData slots ActivitySettingsBindingImpl registers: 0 for version, 1 for enabled
		// and 2 for premium.
		super(bindingComponent, view, 3);
		this.backButton = backButton;
		this.playButton = playButton;
		this.pauseButton = pauseButton;
		this.nextButton = nextButton;
		this.previousButton = previousButton;
		this.stopButton = stopButton;
		this.repeatButton = repeatButton;
		this.contentLayout = contentLayout;
	}

	public abstract void setViewModel(SettingsViewModel viewModel);

	public SettingsViewModel getViewModel() {
		return mViewModel;
	}
}
