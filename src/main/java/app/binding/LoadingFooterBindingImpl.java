/*
 * Wraps a recycler_item_progress_loading row. The constructor maps its views, clears the root's
 * layout tag, tags the root with this binding and then calls invalidateAll. With no variables and
 * no observed values, the only state is dirtyFlags. invalidateAll sets it to 1 and executeBindings
 * clears it under the lock on this, so hasPendingBindings is true only between the two calls.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import solmenia.app.chromecast.R;

/**
 * Finds the views of recycler_item_progress_loading. The count 2 covers the container in slot 0 and
 * the progress bar in slot 1, which no field keeps.
 */
public final class LoadingFooterBindingImpl extends LoadingFooterBinding {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Replaced by 1 when the constructor ends in invalidateAll.
     */
    public long dirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.progress_bar, 1);
    }

    public LoadingFooterBindingImpl(View view) {
        this(view, mapBindings(null, view, 2, null, sViewsWithIds));
    }

    private LoadingFooterBindingImpl(View view, Object[] bindings) {
        super(null, view);
        ((LinearLayout) bindings[0]).setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This layout takes no variables, so every id is refused.
        return false;
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
