/*
 * Builds the playlist binding from two view slots, the root and the list. It keeps a one-bit dirty
 * flag that invalidateAll sets and executeBindings clears, and there is nothing else to bind.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import solmenia.app.chromecast.R;

/**
 * Finds the views of fragment_iptv and binds its variables.
 */
public final class FragmentIptvBindingImpl extends FragmentIptvBinding {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts at -1, but the constructor's invalidateAll replaces it with 1.
     */
    public long dirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.rcvIPTVPlaylists, 1);
    }

    public FragmentIptvBindingImpl(View view) {
        // Slot 0 is the root ConstraintLayout and slot 1 is the list mapped from
        // R.id.rcvIPTVPlaylists.
        this(view, mapBindings(null, view, 2, null, sViewsWithIds));
    }

    private FragmentIptvBindingImpl(View view, Object[] bindings) {
        super(null, view, (RecyclerView) bindings[1]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist, so every id is rejected.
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
        // Nothing is observed, so changes never request a rebind.
        return false;
    }
}
