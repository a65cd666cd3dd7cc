package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import androidx.databinding.DataBindingComponent;
import solmenia.app.chromecast.R;

/**
 * Binding whose only state is one dirty flag; its views go positionally to ActivityUpgradePremiumBinding, so
 * argument order must match that constructor.
 */
public final class ActivityUpgradePremiumBindingImpl extends ActivityUpgradePremiumBinding {
    // view id -> index in the mapped bindings array
    public static final SparseIntArray viewIdToIndex = new SparseIntArray();
    /**
     * Holds only 0 or 1 once bound: executeBindings clears it, invalidateAll sets it to 1 and
     * hasPendingBindings reports whether it is non-zero.
     */
    public long dirtyFlags;

    static {
        // Indices run from 1 to 13 and none is 0, so a get(id) that returns SparseIntArray's
        // default 0 means the id is not in the table.
        viewIdToIndex.put(R.id.second_layout, 1);
        viewIdToIndex.put(R.id.back_button, 2);
        viewIdToIndex.put(R.id.sixth_layout, 3);
        viewIdToIndex.put(R.id.footer_view, 4);
        viewIdToIndex.put(R.id.first_layout, 5);
        viewIdToIndex.put(R.id.seventh_layout, 6);
        viewIdToIndex.put(R.id.textview_price_trial, 7);
        viewIdToIndex.put(R.id.fourth_button, 8);
        viewIdToIndex.put(R.id.third_button, 9);
        viewIdToIndex.put(R.id.first_label, 10);
        viewIdToIndex.put(R.id.textview_price_non_trial, 11);
        viewIdToIndex.put(R.id.second_option, 12);
        viewIdToIndex.put(R.id.third_label, 13);
    }

    @Override
    protected final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        // requestRebind runs after the lock is released, with the flag already set to 1.
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public ActivityUpgradePremiumBindingImpl(View view) {
        // No includes are passed, and the count 14 covers slots 0 to 13.
        this(null, view, mapBindings(null, view, 14, null, viewIdToIndex));
    }

    private ActivityUpgradePremiumBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, (ImageButton) bindings[2], (AppCompatButton) bindings[9], (AppCompatButton) bindings[12],
                (AppCompatButton) bindings[8], (LinearLayout) bindings[5], (RelativeLayout) bindings[1], (LinearLayout) bindings[0],
                (LinearLayout) bindings[3], (LinearLayout) bindings[6], (TextView) bindings[10], (TextView) bindings[11],
                (TextView) bindings[13], (TextView) bindings[7], (View) bindings[4]);
        // As in the other bindings, all dirty bits start set (-1L).
        this.dirtyFlags = -1L;
        firstRow.setTag(null);
        // Unlike the other bindings, this one does not call setRootTag(view). Instead it stores
        // the binding on the view under a fixed tag id (R.id.dataBinding), so any lookup of the
        // binding from the view has to use that same id.
        // The view tag id under which the binding is stored.
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
