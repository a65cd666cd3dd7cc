package app.binding;

import android.view.View;

import U.k_2;

/**
 * Binding with no view fields; its state is one flag that H clears, M sets to 1 and K tests.
 */
public final class MinimalBinding extends k_2 {
    public long dirtyFlags;

    @Override
    public final void H() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public final boolean P(int localFieldId, int fieldId, Object obj) {
        return false;
    }

    @Override
    public final void M() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        R();
    }

    @Override
    public final boolean K() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    public MinimalBinding(Object context, View view, int layoutResourceId) {
        super(context, view, layoutResourceId);
    }
}
