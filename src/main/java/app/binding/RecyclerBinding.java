package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.chromecast.cloud.PlayerStateViewModel;
import databinding.BindingComponent;
import databinding.DataBinding;

/**
 * Holds the action button, content layout, list and title, plus the PlayerStateViewModel read by
 * ProgressListBinding.
 */
public abstract class RecyclerBinding extends DataBinding {
	public final ImageButton actionButton;
	public final LinearLayout contentLayout;
	public final RecyclerView recyclerView;
	public final TextView titleView;
	public PlayerStateViewModel viewModel;
	public static final int DEFAULT_FLAG = 0;

	public RecyclerBinding(
		BindingComponent bindingComponent,
		View view,
		ImageButton actionButton,
		LinearLayout contentLayout,
		RecyclerView recyclerView,
		TextView titleView
	) {
		// 2 matches the LiveData slots ProgressListBinding registers: 0 for pausedFlag and 1 for
		// playingFlag.
		super(bindingComponent, view, 2);
		this.actionButton = actionButton;
		this.contentLayout = contentLayout;
		this.recyclerView = recyclerView;
		this.titleView = titleView;
	}
}
