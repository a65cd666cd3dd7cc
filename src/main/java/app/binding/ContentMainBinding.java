/*
 * Binding for a layout with no bound views or variables: executeBindings sets nothing, setVariable
 * accepts no variable and onFieldChange never asks for a rebind, so the flag only records whether
 * a pass is pending.
 */
package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.ViewDataBinding;

/**
 * The content_main binding: no view fields; its state is one flag that executeBindings clears,
 * invalidateAll sets to 1 and hasPendingBindings tests.
 */
public final class ContentMainBinding extends ViewDataBinding {
    public long dirtyFlags;

    @Override
    protected final void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    public ContentMainBinding(View view) {
        super((Object) null, view, 0);
        // One slot and no id table, so the array holds only the root ConstraintLayout at index 0,
        // which is cast and untagged below.
        Object[] bindings = mapBindings(null, view, 1, null, null);
        dirtyFlags = -1L;
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
