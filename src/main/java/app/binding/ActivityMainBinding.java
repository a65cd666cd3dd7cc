/*
 * Declares the activity_main views for the Impl to supply, including the child binding of the
 * included content_main layout. inflate builds that layout with no parent through the default
 * component, and callers reach the content's views through mainContent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;

import solmenia.app.chromecast.R;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * App bar with a toolbar and an included ContentMainBinding held as mainContent.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
	public final AppBarLayout appBar;
	public final LinearLayout contentLayout;
	/**
	 * The Impl links this as a contained binding, so a pass on this binding also runs its pending
	 * work.
	 */
	public final ContentMainBinding mainContent;
	public final Toolbar toolbar;

	public ActivityMainBinding(
		DataBindingComponent bindingComponent,
		View view,
		AppBarLayout appBar,
		LinearLayout contentLayout,
		ContentMainBinding mainContent,
		Toolbar toolbar
	) {
		// The 1 passed up matches the single field ActivityMainBindingImpl observes: case 0, the
		// included mainContent.
		super(bindingComponent, view, 1);
		this.appBar = appBar;
		this.contentLayout = contentLayout;
		this.mainContent = mainContent;
		this.toolbar = toolbar;
	}

	public static ActivityMainBinding inflate(LayoutInflater inflater) {
		return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false,
				DataBindingUtil.getDefaultComponent());
	}
}
