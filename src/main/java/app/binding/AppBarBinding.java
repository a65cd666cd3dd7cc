package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;

import databinding.BindingComponent;
import databinding.DataBinding;

/**
 * App bar with a toolbar and an included MinimalBinding held as mainContent.
 */
public abstract class AppBarBinding extends DataBinding {
	public final AppBarLayout appBar;
	public final LinearLayout contentLayout;
	public final MinimalBinding mainContent;
	public final Toolbar toolbar;

	public AppBarBinding(
		BindingComponent bindingComponent,
		View view,
		AppBarLayout appBar,
		LinearLayout contentLayout,
		MinimalBinding mainContent,
		Toolbar toolbar
	) {
		// The 1 passed up matches the single field MainAppBarBinding observes: case 0, the
		// included mainContent.
		super(bindingComponent, view, 1);
		this.appBar = appBar;
		this.contentLayout = contentLayout;
		this.mainContent = mainContent;
		this.toolbar = toolbar;
	}
}
