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
 * App bar with a toolbar and an included MinimalBinding held as mainContent.
 */
public abstract class AppBarBinding extends ViewDataBinding {
	public final AppBarLayout appBar;
	public final LinearLayout contentLayout;
	public final MinimalBinding mainContent;
	public final Toolbar toolbar;

	public AppBarBinding(
		DataBindingComponent bindingComponent,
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

	public static AppBarBinding inflate(LayoutInflater inflater) {
		return ViewDataBinding.<AppBarBinding>inflateInternal(inflater, R.layout.activity_main, null, false,
				DataBindingUtil.getDefaultComponent());
	}
}
