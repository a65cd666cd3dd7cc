/*
 * Wires the Google Photos layout to a PhotosViewModel. setViewModel and LiveData changes set bits
 * in dirtyFlags and request a rebind. executeBindings then reads the model's signed-in, loading
 * and empty LiveData to choose which of the sign-in button, progress bar and empty text are
 * hidden. Every method reads or writes dirtyFlags under the lock on this.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.lifecycle.MutableLiveData;
import android.widget.ProgressBar;
import android.widget.TextView;
import app.support.ViewUtils;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.common.SignInButton;
import app.chromecast.cloud.PhotosViewModel;
import solmenia.app.chromecast.R;

/**
 * Finds the views of fragment_google_photos and binds its variables.
 */
public final class FragmentGooglePhotosBindingImpl extends FragmentGooglePhotosBinding {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Bit 1 follows setViewModel, bit 2 comes from invalidateAll, and bits 4, 8 and 16 mark
     * changes in LiveData ids 0, 1 and 2. The constructor replaces the initial -1 with 2.
     */
    public long dirtyFlags = -1L;
    /** Shown while nothing was found, and while the search or the sign-in loads. */
    private final TextView emptyText;
    private final ProgressBar progressBar;

    static {
        sViewsWithIds.put(R.id.refreshAction, 1);
        sViewsWithIds.put(R.id.recyclerView, 2);
    }

    public FragmentGooglePhotosBindingImpl(View view) {
        // Slots 1 and 2 come from the id map. Slots 0, 3 and 4 hold the root, emptyText and
        // progressBar, which have no entry in sViewsWithIds.
        this(view, mapBindings(null, view, 5, null, sViewsWithIds));
    }

    private FragmentGooglePhotosBindingImpl(View view, Object[] bindings) {
        super(null, view, (ConstraintLayout) bindings[0], (SignInButton) bindings[1],
                (RecyclerView) bindings[2]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        emptyText = (TextView) bindings[3];
        progressBar = (ProgressBar) bindings[4];
        emptyText.setTag(null);
        progressBar.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (solmenia.app.chromecast.BR.viewModel == variableId) {
            setViewModel((PhotosViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(PhotosViewModel viewModel) {
        // The field is written before the flag is set, so the scheduled executeBindings sees the
        // new model. A null model makes the next pass drop all three LiveData registrations.
        this.mViewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(solmenia.app.chromecast.BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }
        // Each pass recomputes all three views, whatever bits were set. A null vm or a null value
        // unboxes to false. Example: signedIn true, loading false and empty true give
        // setHidden(true) for refreshAction, setHidden(true) for progressBar and setHidden(false)
        // for emptyText.
        PhotosViewModel vm = mViewModel;
        MutableLiveData<Boolean> value0 = vm != null ? vm.getSignedIn() : null;
        updateLiveDataRegistration(0, value0);
        ViewUtils.setHidden(refreshAction, safeUnbox(value0 != null ? value0.getValue() : null));
        MutableLiveData<Boolean> value1 = vm != null ? vm.getLoadingFlag() : null;
        updateLiveDataRegistration(1, value1);
        ViewUtils.setHidden(progressBar, !safeUnbox(value1 != null ? value1.getValue() : null));
        MutableLiveData<Boolean> value2 = vm != null ? vm.getEmptyFlag() : null;
        updateLiveDataRegistration(2, value2);
        ViewUtils.setHidden(emptyText, !safeUnbox(value2 != null ? value2.getValue() : null));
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
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    /** Any change of an observed value (fieldId 0, BR._all) binds again. */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (fieldId != 0) return false;
        synchronized (this) {
            // localFieldId 2, the empty LiveData, sets 4 << 2 = 16, so each observed value owns a
            // bit above 1 and 2.
            dirtyFlags |= 4L << localFieldId;
        }
        return true;
    }
}
