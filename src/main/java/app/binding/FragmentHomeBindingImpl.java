/*
 * Builds the home binding from an inflated view by mapping fourteen ids onto array slots. Slots 1
 * to 11, 13 and 14 go to the base constructor in order. With no variables or observed values, a
 * binding pass only sets and clears a single dirty bit.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import solmenia.app.chromecast.R;

/**
 * Finds the views of fragment_home. The count 15 covers slots 0 to 14; slot 12 (the native ad
 * TemplateView) is looked up by id but kept by no field, and slot 0 only has its tag cleared.
 */
public final class FragmentHomeBindingImpl extends FragmentHomeBinding {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * The initial -1 never survives. invalidateAll in the constructor overwrites it with 1, and
     * executeBindings then resets it to 0.
     */
    public long dirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.tvCastDeviceName, 1);
        sViewsWithIds.put(R.id.viewFreeTrial, 2);
        sViewsWithIds.put(R.id.btnMirror, 3);
        sViewsWithIds.put(R.id.btnPhotos, 4);
        sViewsWithIds.put(R.id.btnVideo, 5);
        sViewsWithIds.put(R.id.btnMusic, 6);
        sViewsWithIds.put(R.id.btnIptv, 7);
        sViewsWithIds.put(R.id.btnGooglePhotos, 8);
        sViewsWithIds.put(R.id.btnAirplay, 9);
        sViewsWithIds.put(R.id.btnBrowser, 10);
        sViewsWithIds.put(R.id.btnCastWebsite, 11);
        sViewsWithIds.put(R.id.nativeAdTemplate, 12);
        sViewsWithIds.put(R.id.llTrackProgress, 13);
        sViewsWithIds.put(R.id.llStopCasting, 14);
    }

    public FragmentHomeBindingImpl(View view) {
        this(view, mapBindings(null, view, 15, null, sViewsWithIds));
    }

    private FragmentHomeBindingImpl(View view, Object[] bindings) {
        // Slot 13 goes to llTrackProgress and slot 14 to llStopCasting, so stepping over 12 keeps
        // the base constructor's parameter order.
        super(null, view, (TextView) bindings[1], (RelativeLayout) bindings[2], (LinearLayout) bindings[3],
                (LinearLayout) bindings[4], (LinearLayout) bindings[5], (LinearLayout) bindings[6],
                (LinearLayout) bindings[7], (LinearLayout) bindings[8], (LinearLayout) bindings[9],
                (LinearLayout) bindings[10], (LinearLayout) bindings[11], (LinearLayout) bindings[13],
                (LinearLayout) bindings[14]);
        ((NestedScrollView) bindings[0]).setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout has no variables, so any id is ignored and false tells the caller nothing was
        // set.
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
        // Nothing is registered for observation, so no change can request a rebind.
        return false;
    }
}
