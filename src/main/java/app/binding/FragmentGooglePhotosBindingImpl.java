package app.binding;

import android.util.SparseIntArray;
import android.view.View;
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
    public long dirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.refreshAction, 1);
        sViewsWithIds.put(R.id.recyclerView, 2);
    }

    public FragmentGooglePhotosBindingImpl(View view) {
        this(view, mapBindings(null, view, 3, null, sViewsWithIds));
    }

    private FragmentGooglePhotosBindingImpl(View view, Object[] bindings) {
        super(null, view, (ConstraintLayout) bindings[0], (SignInButton) bindings[1],
                (RecyclerView) bindings[2]);
        ((ConstraintLayout) bindings[0]).setTag(null);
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

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
