/*
 * Declares the video row's image view and two variables, a click listener and a VideoRowViewModel,
 * and inflates the recycler_item_youtube layout into its concrete binding. The setters are
 * abstract, so a subclass decides how each value is stored and applied. The getters return mHeader
 * and mViewModel as they stand, which is null until something sets them. The count of 3 reserves
 * three LiveData observer slots for the subclass.
 */
package app.binding;

import app.chromecast.cloud.VideoRowViewModel;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import solmenia.app.chromecast.R;
import androidx.databinding.ViewDataBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Holds imageView, the header click listener and the VideoRowViewModel read by its Impl.
 */
public abstract class VideoItemBinding extends ViewDataBinding {
	public final ImageView imageView;
	protected View.OnClickListener mHeader;
	protected VideoRowViewModel mViewModel;
	public static final int DEFAULT_FLAG = 0;

	public VideoItemBinding(
		DataBindingComponent binding,
		View view,
		ImageView imageView
	) {
		// 3 matches the three LiveData slots VideoItemBindingImpl registers.
		super(binding, view, 3);
		this.imageView = imageView;
	}

	public abstract void setHeader(View.OnClickListener header);

	public View.OnClickListener getHeader() {
		return mHeader;
	}

	public abstract void setViewModel(VideoRowViewModel viewModel);

	public VideoRowViewModel getViewModel() {
		return mViewModel;
	}

	public static VideoItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
		return ViewDataBinding.<VideoItemBinding>inflateInternal(inflater, R.layout.recycler_item_youtube, root, attachToRoot,
				DataBindingUtil.getDefaultComponent());
	}
}
