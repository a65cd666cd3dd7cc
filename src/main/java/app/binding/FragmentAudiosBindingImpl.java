/*
 * Binds a layout that declares no variables and observes no LiveData: a root LinearLayout holding
 * a TabLayout and a ViewPager2. mapBindings fills a three-element array (the root at 0, then the
 * two ids mapped below), and the constructor hands the tab layout and pager to
 * FragmentAudiosBinding. Every rebind after that only clears the dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import androidx.databinding.DataBindingComponent;
import solmenia.app.chromecast.R;

public final class FragmentAudiosBindingImpl extends FragmentAudiosBinding {

    // view id -> index in the mapped bindings array
    public static final SparseIntArray viewIdToIndex = new SparseIntArray();
    static {
        viewIdToIndex.put(R.id.tab_layout, 1);
        viewIdToIndex.put(R.id.view_pager, 2);
    }

    /**
     * Only 0 or 1 once bound: invalidateAll sets it before calling requestRebind, executeBindings
     * clears it and hasPendingBindings tests it, always under the lock on this.
     */
    public long dirtyFlags;

    public FragmentAudiosBindingImpl(View view) {
        // The component is null, and 3 is the array size, one slot per indexed view.
        this(null, view, mapBindings(null, view, 3, null, viewIdToIndex));
    }

    private FragmentAudiosBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, (TabLayout) bindings[1], (ViewPager2) bindings[2]);
        dirtyFlags = -1L;
        ((LinearLayout) bindings[0]).setTag(null);
        setRootTag(view);
        // Replaces the -1 set above with 1 and requests the first binding pass.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Rejects every variable id, since the layout has none.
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
        // No LiveData is registered, so no slot change can dirty this binding.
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
