package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import solmenia.app.chromecast.R;

/**
 * Concrete layout binding with one dirty flag and a 22-entry view id table.
 */
public final class ActivityUpgradePremiumOptionsBindingImpl extends ActivityUpgradePremiumOptionsBinding {
    // view id -> index in the mapped bindings array
    public static final SparseIntArray viewIdToIndex;
    /**
     * Only ever 0 or 1 once bound, and every access holds the lock on this.
     */
    public long dirtyFlags;

    public ActivityUpgradePremiumOptionsBindingImpl(View root) {
        // The count 23 covers slots 0 to 22.
        this(null, root, mapBindings(null, root, 23, null, viewIdToIndex));
    }

    private ActivityUpgradePremiumOptionsBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        // The constructor arguments follow the base constructor's own parameter order, not slot
        // order. When editing, match each argument by its position in the constructor, not by its
        // index here.
        super(component, root, (ImageButton) bindings[3], (Button) bindings[21], (Button) bindings[17], (Button) bindings[13],
              (Button) bindings[9], (ImageView) bindings[18], (ImageView) bindings[14], (ImageView) bindings[10],
              (LinearLayout) bindings[6], (RelativeLayout) bindings[2], (LinearLayout) bindings[1], (RelativeLayout) bindings[16],
              (RelativeLayout) bindings[12], (LinearLayout) bindings[4], (LinearLayout) bindings[7], (RelativeLayout) bindings[8],
              (RelativeLayout) bindings[20], (TextView) bindings[19], (TextView) bindings[15], (TextView) bindings[11],
              (TextView) bindings[22], (View) bindings[5]);
        // Slot 0 is only tag-cleared. The remaining slots fill the constructor arguments.
        dirtyFlags = -1L;
        ((RelativeLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        SparseIntArray ids = new SparseIntArray();
        // The field is assigned before filling, so the final field is set exactly once in this
        // block.
        viewIdToIndex = ids;
        // Indices 1 to 22, none at 0. Tables are per class, so an id shared with
        // ActivityUpgradePremiumBindingImpl can map differently: the id at index 2 here is at index 1 there.
        ids.put(R.id.third_layout, 1);
        ids.put(R.id.second_layout, 2);
        ids.put(R.id.back_button, 3);
        ids.put(R.id.sixth_layout, 4);
        ids.put(R.id.footer_view, 5);
        ids.put(R.id.first_layout, 6);
        ids.put(R.id.seventh_layout, 7);
        ids.put(R.id.eighth_layout, 8);
        ids.put(R.id.fourth_button, 9);
        ids.put(R.id.third_image, 10);
        ids.put(R.id.textview_price_trial, 11);
        ids.put(R.id.fifth_layout, 12);
        ids.put(R.id.third_button, 13);
        ids.put(R.id.second_image, 14);
        ids.put(R.id.textview_price_non_trial, 15);
        ids.put(R.id.fourth_layout, 16);
        ids.put(R.id.second_button, 17);
        ids.put(R.id.first_image, 18);
        ids.put(R.id.textview_price_lifetime, 19);
        ids.put(R.id.ninth_layout, 20);
        ids.put(R.id.first_button, 21);
        ids.put(R.id.fourth_text, 22);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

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
}
