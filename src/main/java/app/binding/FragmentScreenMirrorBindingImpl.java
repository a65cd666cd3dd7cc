/*
 * Wraps an inflated fragment_screen_mirror view tree. The public constructor runs mapBindings over
 * the root, and the private one casts each slot to its view type and hands all thirteen views to
 * the FragmentScreenMirrorBinding constructor. The layout has no variables and no observed values,
 * so the only state is dirtyFlags. invalidateAll sets it to 1 and executeBindings clears it, each
 * under the lock on this, and no view is written during binding.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatButton;
import info.hoang8f.android.segmented.SegmentedGroup;
import solmenia.app.chromecast.R;

/**
 * Finds the views of fragment_screen_mirror. The count 14 covers slots 0 to 13; the three radio
 * buttons carry the ids optionDirect, optionWeb and optionMirror that MirrorModeChangeListener tests.
 */
public final class FragmentScreenMirrorBindingImpl extends FragmentScreenMirrorBinding {
    /**
     * Maps a view id to its slot in the array mapBindings returns. The slot numbers fix the order
     * of the casts in the private constructor, so a new id needs a new slot number and a matching
     * cast there.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * The -1 never survives construction, because invalidateAll at the end of the constructor
     * replaces it with 1.
     */
    public long dirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.layoutSegmented, 1);
        sViewsWithIds.put(R.id.rgType, 2);
        sViewsWithIds.put(R.id.optionDirect, 3);
        sViewsWithIds.put(R.id.optionWeb, 4);
        sViewsWithIds.put(R.id.optionMirror, 5);
        sViewsWithIds.put(R.id.layoutGuide, 6);
        sViewsWithIds.put(R.id.tvHowTo, 7);
        sViewsWithIds.put(R.id.layoutWebInfo, 8);
        sViewsWithIds.put(R.id.btnOpenLink, 9);
        sViewsWithIds.put(R.id.layoutCode, 10);
        sViewsWithIds.put(R.id.btnEnterCode, 11);
        sViewsWithIds.put(R.id.edtWebId, 12);
        sViewsWithIds.put(R.id.btnMirror, 13);
    }

    public FragmentScreenMirrorBindingImpl(View view) {
        this(view, mapBindings(null, view, 14, null, sViewsWithIds));
    }

    private FragmentScreenMirrorBindingImpl(View view, Object[] bindings) {
        super(null, view, (RelativeLayout) bindings[1], (SegmentedGroup) bindings[2],
                (RadioButton) bindings[3], (RadioButton) bindings[4], (RadioButton) bindings[5],
                (RelativeLayout) bindings[6], (TextView) bindings[7], (RelativeLayout) bindings[8],
                (Button) bindings[9], (LinearLayout) bindings[10], (AppCompatButton) bindings[11],
                (EditText) bindings[12], (AppCompatButton) bindings[13]);
        ((RelativeLayout) bindings[0]).setTag(null);
        // Ties this binding to the root view after the tag the layout set on the root was cleared.
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable belongs to this layout, so every id is refused with false.
        return false;
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            // Taking and clearing the flags under one lock means hasPendingBindings turns false as
            // soon as a pass starts.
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
