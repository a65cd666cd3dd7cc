package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import U.d_2;

/**
 * Binding whose only state is one dirty flag; its views go positionally to SettingsBinding, so
 * argument order must match that constructor.
 */
public final class ButtonsLayoutBinding extends SettingsBinding {
    // view id -> index in the mapped bindings array
    public static final SparseIntArray viewIdToIndex = new SparseIntArray();
    /**
     * Holds only 0 or 1: H clears it, M sets it to 1 and K reports whether it is non-zero.
     */
    public long dirtyFlags;

    static {
        // Indices run from 1 to 13 and none is 0, so a get(id) that returns SparseIntArray's
        // default 0 means the id is not in the table.
        viewIdToIndex.put(2131231051, 1);
        viewIdToIndex.put(2131230849, 2);
        viewIdToIndex.put(2131231065, 3);
        viewIdToIndex.put(2131231484, 4);
        viewIdToIndex.put(2131231050, 5);
        viewIdToIndex.put(2131231069, 6);
        viewIdToIndex.put(2131231447, 7);
        viewIdToIndex.put(2131230862, 8);
        viewIdToIndex.put(2131230854, 9);
        viewIdToIndex.put(2131231442, 10);
        viewIdToIndex.put(2131231445, 11);
        viewIdToIndex.put(2131230855, 12);
        viewIdToIndex.put(2131231446, 13);
    }

    @Override
    public final void H() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public final boolean P(int i2, int i3, Object obj) {
        return false;
    }

    @Override
    public final void M() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        // R runs after the lock is released, with the flag already set to 1.
        R();
    }

    @Override
    public final boolean K() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public ButtonsLayoutBinding(d_2 bindingComponent, View view, ImageButton imageButton, AppCompatButton appCompatButton, AppCompatButton appCompatButton2, AppCompatButton appCompatButton3, LinearLayout linearLayout, RelativeLayout relativeLayout, LinearLayout linearLayout2, LinearLayout linearLayout3, LinearLayout linearLayout4, TextView textView, TextView textView2, TextView textView3, TextView textView4, View view2) {
        super(bindingComponent, view, imageButton, appCompatButton, appCompatButton2, appCompatButton3, linearLayout, relativeLayout, linearLayout2, linearLayout3, linearLayout4, textView, textView2, textView3, textView4, view2);
    }
}
