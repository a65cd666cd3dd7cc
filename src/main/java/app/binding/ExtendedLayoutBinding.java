package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import U.d_2;

/**
 * Concrete layout binding with one dirty flag and a 22-entry view id table.
 */
public final class ExtendedLayoutBinding extends AbstractLayoutBinding {
    // view id -> index in the mapped bindings array
    public static final SparseIntArray viewIdToIndex;
    /**
     * Only ever 0 or 1 here, and every access holds the lock on this.
     */
    public long dirtyFlags;

    public ExtendedLayoutBinding(
            d_2 component,
            View root,
            ImageButton backButton,
            Button lastButton,
            Button forwardButton,
            Button buttonC,
            Button buttonD,
            ImageView imageA,
            ImageView imageB,
            ImageView imageC,
            LinearLayout layoutC,
            RelativeLayout layoutB,
            LinearLayout layoutA,
            RelativeLayout layoutE,
            RelativeLayout layoutD,
            LinearLayout layoutF,
            LinearLayout lastLayout,
            RelativeLayout lastRow,
            TextView textA,
            TextView textB,
            TextView textC,
            TextView versionView,
            View divider) {
        // Forwarding is positional and the local names do not follow the fields: lastButton lands
        // in firstButton, forwardButton in secondButton, layoutC in firstLayout and lastRow in
        // eighthLayout.
        super(component, root, backButton, lastButton, forwardButton, buttonC, buttonD, imageA, imageB, imageC,
              layoutC, layoutB, layoutA, layoutE, layoutD, layoutF, lastLayout, lastRow,
              textA, textB, textC, versionView, divider);
    }

    static {
        SparseIntArray ids = new SparseIntArray();
        // The field is assigned before filling, so the final field is set exactly once in this
        // block.
        viewIdToIndex = ids;
        // Indices 1 to 22, none at 0. Tables are per class, so an id shared with
        // ButtonsLayoutBinding can map differently: the id at index 2 here is at index 1 there.
        ids.put(2131231052, 1);
        ids.put(2131231051, 2);
        ids.put(2131230849, 3);
        ids.put(2131231065, 4);
        ids.put(2131231484, 5);
        ids.put(2131231050, 6);
        ids.put(2131231069, 7);
        ids.put(2131231070, 8);
        ids.put(2131230862, 9);
        ids.put(2131231028, 10);
        ids.put(2131231447, 11);
        ids.put(2131231059, 12);
        ids.put(2131230854, 13);
        ids.put(2131231027, 14);
        ids.put(2131231445, 15);
        ids.put(2131231058, 16);
        ids.put(2131230853, 17);
        ids.put(2131231026, 18);
        ids.put(2131231444, 19);
        ids.put(2131231053, 20);
        ids.put(2131230851, 21);
        ids.put(2131231449, 22);
    }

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
}
