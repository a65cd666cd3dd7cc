/*
 * Binds the main activity layout, which has no variables or expressions of its own and hands all
 * rendering to the included content_main binding, mainContent. executeBindings, hasPendingBindings
 * and invalidateAll each forward to mainContent after handling this binding's dirtyFlags. Those
 * flags use bit 1 for a change reported by mainContent and bit 2 for a full rebind.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import android.widget.RelativeLayout;
import solmenia.app.chromecast.R;

public final class ActivityMainBindingImpl extends ActivityMainBinding {
	/**
	 * Index 1, the CoordinatorLayout, holds an include of content_main, and mapBindings places
	 * that include's binding in slot 2.
	 */
	public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(13);
	public static final SparseIntArray sViewsWithIds;
	public long dirtyFlags;

	static {
		((String[][]) sIncludes.layouts)[1] = new String[]{"content_main"};
		((int[][]) sIncludes.indexes)[1] = new int[]{2};
		((int[][]) sIncludes.layoutIds)[1] = new int[]{R.layout.content_main};
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.app_bar, 3);
		sViewsWithIds.put(R.id.toolbar, 4);
		sViewsWithIds.put(R.id.content_layout, 5);
	}

	public ActivityMainBindingImpl(View view) {
		// The count 6 must exceed the highest slot read below (index 5). Each slot must hold the
		// type it is cast to, or the cast throws ClassCastException.
		this(null, view, mapBindings(null, view, 6, sIncludes, sViewsWithIds));
	}

	private ActivityMainBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
		super(bindingComponent, view, (AppBarLayout) bindings[3], (LinearLayout) bindings[5],
			(ContentMainBinding) bindings[2], (Toolbar) bindings[4]);
		dirtyFlags = -1L;
		// link the included content layout back to this binding (a no-op when slot 2 held null)
		setContainedBinding(mainContent);
		// Slots 0 and 1 are not passed to the constructor; they only have their tags cleared.
		((RelativeLayout) bindings[0]).setTag(null);
		((CoordinatorLayout) bindings[1]).setTag(null);
		setRootTag(view);
		invalidateAll();
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		// The layout declares no variables, so every id is rejected.
		return false;
	}

	@Override
	public final void executeBindings() {
		synchronized (this) {
			dirtyFlags = 0L;
		}
		// With no expressions here, clearing the bits and running mainContent's pending bindings
		// is the whole update.
		executeBindingsOn(mainContent);
	}

	@Override
	public final boolean hasPendingBindings() {
		synchronized (this) {
			if (dirtyFlags != 0L) {
				return true;
			}
		}
		// Pending work in the include counts as pending here, so a caller that checks first does
		// not skip it.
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
		// Cascades the full rebind so both layouts rebind in the same pass.
		mainContent.invalidateAll();

		requestRebind();
	}

	@Override
	protected final boolean onFieldChange(int fieldChanged, Object obj, int fieldId) {
		switch (fieldChanged) {
			case 0:
				// Slot 0 is the included binding. Only fieldId 0 then sets bit 1.
				return onChangeMainContent((ContentMainBinding) obj, fieldId);
		}
		return false;
	}

	private boolean onChangeMainContent(ContentMainBinding mainContentBinding,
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
