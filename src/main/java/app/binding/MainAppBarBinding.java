package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;

import databinding.BindingComponent;
import app.support.IncludeMap;

public final class MainAppBarBinding extends AppBarBinding {
	/**
	 * Include table: for index 1, layout "content_main" is included at index 2 with the given
	 * layout ID. The three IDs below map to 3–5.
	 */
	public static final IncludeMap sIncludes = new IncludeMap(13);
	public static final SparseIntArray sViewsWithIds;
	/**
	 * Left at the default 0; invalidateAll sets it to 2.
	 */
	public long dirtyFlags;

	static {
		((String[][]) sIncludes.layouts)[1] = new String[]{"content_main"};
		((int[][]) sIncludes.indexes)[1] = new int[]{2};
		((int[][]) sIncludes.layoutIds)[1] = new int[]{2131427365};
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(2131230814, 3);
		sViewsWithIds.put(2131231459, 4);
		sViewsWithIds.put(2131231048, 5);
	}

	public MainAppBarBinding(
		BindingComponent bindingComponent,
		View view,
		AppBarLayout appBar,
		LinearLayout contentLayout,
		MinimalBinding mainContent,
		Toolbar toolbar
	) {
		super(bindingComponent, view, appBar, contentLayout, mainContent, toolbar);
	}

	@Override
	public final void executeBindings() {
		synchronized (this) {
			dirtyFlags = 0L;
		}
		// This binding has no expressions of its own, so a pass only clears its flags and runs the
		// included binding's pending work.
		mainContent.executePendingBindings();
	}

	@Override
	public final boolean hasPendingBindings() {
		synchronized (this) {
			if (dirtyFlags != 0L) {
				return true;
			}
		}
		// Pending work in mainContent counts as pending here even when this binding's own flags
		// are 0.
		if (mainContent.hasPendingBindings()) {
			return true;
		}
		return false;
	}

	@Override
	public final void invalidateAll() {
		synchronized (this) {
			dirtyFlags = 2L;
		}
		// Invalidating the child as well makes the next pass rebind everything inside
		// content_main.
		mainContent.invalidateAll();

		requestRebind();
	}

	@Override
	public final boolean onFieldChange(int fieldChanged, int fieldId, Object obj) {
		switch (fieldChanged) {
			case 0:
				return onChangeMainContent((MinimalBinding) obj, fieldId);
		}
		return false;
	}

	private boolean onChangeMainContent(MinimalBinding mainContentBinding,
			int fieldId) {
		switch (fieldId) {
			case 0:
				synchronized (this) {
					dirtyFlags |= 1L;
				}

				return true;
		}
		return false;
	}
}
