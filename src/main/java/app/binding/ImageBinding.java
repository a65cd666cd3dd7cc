package app.binding;

import app.chromecast.cloud.DriveFolderViewModel;
import databinding.BindingComponent;
import databinding.DataBinding;

import android.view.View;
import android.widget.ImageView;

/**
 * Holds imageView, the header click listener and the DriveFolderViewModel read by
 * DetailCardBinding.
 */
public abstract class ImageBinding extends DataBinding {
	public final ImageView imageView;
	public com.google.android.material.snackbar.a_2 header;
	public DriveFolderViewModel viewModel;
	public static final int DEFAULT_FLAG = 0;

	public ImageBinding(
		BindingComponent binding,
		View view,
		ImageView imageView
	) {
		// 3 matches the three LiveData slots DetailCardBinding registers.
		super(binding, view, 3);
		this.imageView = imageView;
	}
}
