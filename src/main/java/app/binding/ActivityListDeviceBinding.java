/*
 * Subclasses receive the views already found in the layout and must store the view model
 * themselves, since the base only reads mViewModel back. inflate builds activity_list_device with
 * the default component and no parent, so the caller adds the root view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.chromecast.cloud.PlayerStateViewModel;
import solmenia.app.chromecast.R;

/**
 * Holds the action button, content layout, list and title, plus the PlayerStateViewModel read by
 * ActivityListDeviceBindingImpl.
 */
public abstract class ActivityListDeviceBinding extends ViewDataBinding {
	public final ImageButton actionButton;
	public final LinearLayout contentLayout;
	public final RecyclerView recyclerView;
	public final TextView titleView;
	/**
	 * Written by the subclass's setViewModel. While it is null, executeBindings treats both flags
	 * as false.
	 */
	protected PlayerStateViewModel mViewModel;
	public static final int DEFAULT_FLAG = 0;

	public ActivityListDeviceBinding(
		DataBindingComponent bindingComponent,
		View view,
		ImageButton actionButton,
		LinearLayout contentLayout,
		RecyclerView recyclerView,
		TextView titleView
	) {
		// 2 matches the LiveData slots ActivityListDeviceBindingImpl registers: 0 for pausedFlag and 1 for
		// playingFlag.
		super(bindingComponent, view, 2);
		this.actionButton = actionButton;
		this.contentLayout = contentLayout;
		this.recyclerView = recyclerView;
		this.titleView = titleView;
	}

	/**
	 * Implementations must also mark the binding dirty and request a rebind, or the views keep
	 * their old visibility.
	 */
	public abstract void setViewModel(PlayerStateViewModel viewModel);

	public PlayerStateViewModel getViewModel() {
		return mViewModel;
	}

	public static ActivityListDeviceBinding inflate(LayoutInflater inflater) {
		return ViewDataBinding.<ActivityListDeviceBinding>inflateInternal(inflater, R.layout.activity_list_device, null, false,
				DataBindingUtil.getDefaultComponent());
	}
}
