/*
 * Binds one device row. setViewModel and setClickHandler store a variable and set its dirty bit,
 * and onFieldChange sets a bit when the name or services LiveData changes. executeBindings then
 * rereads only the parts whose bits are set. Bits 1 and 2 are the LiveData slots, 4 the view
 * model, 8 the click handler and 16 a full rebind.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.lifecycle.MutableLiveData;
import app.chromecast.cloud.DeviceRowViewModel;
import androidx.databinding.adapters.TextViewBindingAdapter;
import solmenia.app.chromecast.R;

/**
 * Finds the views of recycler_item_device and binds its variables.
 */
public final class DeviceItemBindingImpl extends DeviceItemBinding {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces this with 16.
     */
    public long dirtyFlags = -1L;

    public DeviceItemBindingImpl(View view) {
        // The count 3 covers the root at slot 0 and the two text views at slots 1 and 2.
        this(view, mapBindings(null, view, 3, null, sViewsWithIds));
    }

    private DeviceItemBindingImpl(View view, Object[] bindings) {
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
            setViewModel((DeviceRowViewModel) variable);
            return true;
        }
        if (solmenia.app.chromecast.BR.clickHandler == variableId) {
            setClickHandler((View.OnClickListener) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(DeviceRowViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 4L;
        }
        notifyPropertyChanged(solmenia.app.chromecast.BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setClickHandler(View.OnClickListener clickHandler) {
        this.mClickHandler = clickHandler;
        synchronized (this) {
            dirtyFlags |= 8L;
        }
        notifyPropertyChanged(solmenia.app.chromecast.BR.clickHandler);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }
        DeviceRowViewModel viewModel = this.mViewModel;
        // Dirty bits: one per LiveData slot in order, then the variables, then 16 for a full rebind.
        if ((flags & 0x15L) != 0L) {
            MutableLiveData data = viewModel != null ? viewModel.name : null;
            // When the model is null, null is registered in slot 0, so a LiveData from an earlier
            // model no longer reaches onFieldChange.
            updateLiveDataRegistration(0, data);
            // A null model, LiveData or value passes null to setText.
            String value = data != null ? (String) data.getValue() : null;
            TextViewBindingAdapter.setText(nameView, value);
        }
        // 0x16 is 2|4|16. For example, after setViewModel alone the flags are 4, so both text
        // blocks run, but the click block (mask 0x18) does not.
        if ((flags & 0x16L) != 0L) {
            MutableLiveData data = viewModel != null ? viewModel.services : null;
            updateLiveDataRegistration(1, data);
            String value = data != null ? (String) data.getValue() : null;
            TextViewBindingAdapter.setText(servicesView, value);
        }
        if ((flags & 0x18L) != 0L) {
            // The listener goes on the root, so a click anywhere in the row reaches clickHandler;
            // null removes it.
            getRoot().setOnClickListener(mClickHandler);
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
            // 16 is in every block's mask, so the next pass runs all three blocks.
            dirtyFlags = 16L;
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
        return true;
    }
}
