/*
 * Finds the slideshow page's image view by ID and keeps the binding lifecycle running with no
 * variables. setVariable returns false, executeBindings only clears the dirty bits, and
 * onFieldChange ignores every change.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import solmenia.app.chromecast.R;

/**
 * Finds the views of recycler_item_slide and binds its variables.
 */
public final class RecyclerItemSlideBindingImpl extends RecyclerItemSlideBinding {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long dirtyFlags = -1L;

    static {
        // Index 1 in the mapped array. Index 0 is the FrameLayout root, so mapBindings is asked
        // for 2 entries.
        sViewsWithIds.put(R.id.imageView, 1);
    }

    public RecyclerItemSlideBindingImpl(View view) {
        this(view, mapBindings(null, view, 2, null, sViewsWithIds));
    }

    private RecyclerItemSlideBindingImpl(View view, Object[] bindings) {
        super(null, view, (ImageView) bindings[1]);
        ((FrameLayout) bindings[0]).setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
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
            // One bit keeps the binding pending until the first pass, which has nothing to bind,
            // clears it.
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
