/*
 * Builds the channel list binding from a root slot and a list slot, and accepts a
 * ChannelsViewModel through setVariable or setViewModel. Setting the model marks bit 1 and
 * requests a rebind. executeBindings only clears the flags, so no view reads from the model here.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import app.chromecast.cloud.ChannelsViewModel;
import solmenia.app.chromecast.R;

/**
 * Finds the views of fragment_iptv_channels and binds its variables.
 */
public final class FragmentIptvChannelsBindingImpl extends FragmentIptvChannelsBinding {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Bit 1 means a new view model and bit 2 a full invalidate. The constructor replaces the -1
     * start with 2.
     */
    public long dirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.rcvChannels, 1);
    }

    public FragmentIptvChannelsBindingImpl(View view) {
        this(view, mapBindings(null, view, 2, null, sViewsWithIds));
    }

    private FragmentIptvChannelsBindingImpl(View view, Object[] bindings) {
        super(null, view, (RecyclerView) bindings[1]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only BR.viewModel is accepted. A value of any other type makes the cast throw
        // ClassCastException.
        if (solmenia.app.chromecast.BR.viewModel == variableId) {
            setViewModel((ChannelsViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(ChannelsViewModel viewModel) {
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
        // No LiveData is registered, so no change arrives here.
        return false;
    }
}
