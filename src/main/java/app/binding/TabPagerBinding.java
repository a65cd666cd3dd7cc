package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import U.d_2;

public final class TabPagerBinding extends TabPagerBindingBase {

    // view id -> index in the mapped bindings array
    public static final SparseIntArray viewIdToIndex = new SparseIntArray();
    static {
        // Two entries at indices 1 and 2. Nothing maps to 0, so SparseIntArray's default 0 from
        // get marks an unmapped id.
        viewIdToIndex.put(2131231401, 1);
        viewIdToIndex.put(2131231485, 2);
    }

    /**
     * Only 0 or 1: M sets it before calling R, H clears it and K tests it, always under the lock
     * on this.
     */
    public long dirtyFlags;

    public TabPagerBinding(
            d_2 bindingComponent,
            View view,
            TabLayout tabLayout,
            ViewPager2 viewPager) {
        super(bindingComponent, view, tabLayout, viewPager);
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
