/*
 * Binds a recycler_item_iptv row to a PlaylistRowViewModel. The view model's name LiveData fills
 * nameView and its url LiveData fills urlView. setViewModel, invalidateAll and onFieldChange set
 * dirty bits under the lock on this and request a rebind. executeBindings then takes the bits and
 * rewrites only the text views whose input changed, re-registering each LiveData it reads in
 * observed slot 0 or 1.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.lifecycle.MutableLiveData;
import app.chromecast.cloud.PlaylistRowViewModel;
import androidx.databinding.adapters.TextViewBindingAdapter;
import solmenia.app.chromecast.R;

/**
 * Finds the views of recycler_item_iptv and binds its variables.
 */
public final class PlaylistItemBindingImpl extends PlaylistItemBinding {
    /**
     * Stays empty, because all three views are found through their layout tags: the root in slot
     * 0, name in 1 and url in 2.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long dirtyFlags = -1L;

    public PlaylistItemBindingImpl(View view) {
        this(view, mapBindings(null, view, 3, null, sViewsWithIds));
    }

    private PlaylistItemBindingImpl(View view, Object[] bindings) {
        super(null, view, (TextView) bindings[1], (TextView) bindings[2]);
        ((LinearLayout) bindings[0]).setTag(null);
        ((View) bindings[1]).setTag(null);
        ((View) bindings[2]).setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (solmenia.app.chromecast.BR.viewModel == variableId) {
            setViewModel((PlaylistRowViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(PlaylistRowViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 4 is the view model. It lies in both masks of executeBindings, so a new view
            // model rewrites both texts.
            dirtyFlags |= 4L;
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
        PlaylistRowViewModel viewModel = this.mViewModel;
        // Dirty bits: one per LiveData slot in order, then the variables, then 8 for a full rebind.
        if ((flags & 0xdL) != 0L) {
            // 0xd is bits 1, 4 and 8: a name change, a new view model or a full rebind. A url
            // change alone sets bit 2, and 2 & 0xd = 0 skips the name.
            MutableLiveData data = viewModel != null ? viewModel.name : null;
            updateLiveDataRegistration(0, data);
            String value = data != null ? (String) data.getValue() : null;
            // A null view model, LiveData or value passes null as the text.
            TextViewBindingAdapter.setText(nameView, value);
        }
        if ((flags & 0xeL) != 0L) {
            // 0xe is bits 2, 4 and 8, so a name change alone (bit 1) leaves urlView untouched.
            MutableLiveData data = viewModel != null ? viewModel.url : null;
            updateLiveDataRegistration(1, data);
            String value = data != null ? (String) data.getValue() : null;
            TextViewBindingAdapter.setText(urlView, value);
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
            // 8 lies in both masks, so the next pass writes both texts.
            dirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // LiveData slot n sets bit 1 << n; any fieldId but 0 (the whole value) is ignored.
        if (fieldId != 0 || localFieldId < 0 || localFieldId >= 2) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 1L << localFieldId;
        }
        // Returning true has the base class request a rebind.
        return true;
    }
}
