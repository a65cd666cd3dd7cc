package app.binding;

import app.chromecast.cloud.PhotoViewModel;
import databinding.BindingComponent;
import databinding.DataBinding;

import android.view.View;
import android.widget.ImageView;

/**
 * Holds imageView, the header click listener and the PhotoViewModel read by PosterCardBinding.
 */
public abstract class PosterBinding extends DataBinding {
	public final ImageView imageView;
	public com.google.android.material.snackbar.a_2 header;
	public PhotoViewModel viewModel;
	public static final int DEFAULT_FLAG = 0;

	public PosterBinding(
		BindingComponent binding,
		View view,
		ImageView imageView
	) {
		// 3 matches the three LiveData slots PosterCardBinding registers.
		super(binding, view, 3);
		this.imageView = imageView;
	}
}
