/*
 * Fills the song row from a MusicRowViewModel and redraws only the views whose inputs changed.
 * setViewModel and onFieldChange set bits in dirtyFlags and request a rebind. executeBindings
 * swaps the bits for zero under the lock, re-registers the title, artist and artUri LiveData in
 * slots 0 to 2 as needed, and copies their values into titleView, subtitleView and imageView.
 * invalidateAll, called from the constructor, forces the first full pass.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.lifecycle.MutableLiveData;
import app.chromecast.cloud.MusicRowViewModel;
import app.support.ViewUtils;
import androidx.databinding.adapters.TextViewBindingAdapter;
import solmenia.app.chromecast.R;

/**
 * Finds the views of recycler_item_song and binds its variables.
 */
public final class SongItemBindingImpl extends SongItemBinding {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts with all bits set, but the constructor's invalidateAll overwrites it with 16 before
     * any pass. Every read and write holds the object lock.
     */
    public long dirtyFlags = -1L;

    public SongItemBindingImpl(View view) {
        this(view, mapBindings(null, view, 4, null, sViewsWithIds));
    }

    private SongItemBindingImpl(View view, Object[] bindings) {
        super(null, view, (ImageView) bindings[1], (TextView) bindings[2], (TextView) bindings[3]);
        ((LinearLayout) bindings[0]).setTag(null);
        ((View) bindings[1]).setTag(null);
        ((View) bindings[2]).setTag(null);
        ((View) bindings[3]).setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (solmenia.app.chromecast.BR.viewModel == variableId) {
            setViewModel((MusicRowViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(MusicRowViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 8L;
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
        MusicRowViewModel viewModel = this.mViewModel;
        // Dirty bits: one per LiveData slot in order, then the variables, then 16 for a full rebind.
        if ((flags & 0x19L) != 0L) {
            // Mask 0x19 = 1|8|16. A title change, a new view model or a full rebind re-reads the
            // title; an artist change (bit 2) leaves it alone.
            MutableLiveData data = viewModel != null ? viewModel.title : null;
            // Re-registering here moves the observer off a replaced view model's LiveData. Slot 0
            // must pair with the bit 1 << 0 that onFieldChange sets.
            updateLiveDataRegistration(0, data);
            String value = data != null ? (String) data.getValue() : null;
            TextViewBindingAdapter.setText(titleView, value);
        }
        if ((flags & 0x1aL) != 0L) {
            MutableLiveData data = viewModel != null ? viewModel.artist : null;
            updateLiveDataRegistration(1, data);
            String value = data != null ? (String) data.getValue() : null;
            TextViewBindingAdapter.setText(subtitleView, value);
        }
        if ((flags & 0x1cL) != 0L) {
            MutableLiveData data = viewModel != null ? viewModel.artUri : null;
            updateLiveDataRegistration(2, data);
            android.net.Uri value = data != null ? (android.net.Uri) data.getValue() : null;
            // A null art URI skips loadImage, so imageView keeps whatever it last showed.
            if (value != null) {
                ViewUtils.loadImage(imageView, value);
            }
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
            dirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // LiveData slot n sets bit 1 << n; any fieldId but 0 (the whole value) is ignored.
        if (fieldId != 0 || localFieldId < 0 || localFieldId >= 3) {
            return false;
        }
        synchronized (this) {
            // Example: an artist change arrives on slot 1 and sets bit 2. Only mask 0x1a tests
            // that bit, so only the subtitle is rewritten.
            dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }
}
