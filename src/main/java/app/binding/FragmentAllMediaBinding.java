/*
 * Ties the visibility of a title, a list and a progress bar to three Boolean LiveData on a
 * BucketViewModel. Changes arrive as bits from setViewModel, setVariable or onFieldChange.
 * executeBindings takes and clears them, re-reads only the LiveData the bits call for and hands
 * the derived flags to ViewUtils.setHidden. The error value is only consulted in a pass where the
 * active value is true.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.ViewDataBinding;

import app.chromecast.cloud.BaseViewModel;
import app.chromecast.cloud.BucketViewModel;
import app.support.ViewUtils;
import solmenia.app.chromecast.R;

public final class FragmentAllMediaBinding extends ViewDataBinding {
    public static final int ROOT_INDEX = 0;
    protected BucketViewModel mViewModel;
    public final TextView titleView;
    public final RecyclerView listView;
    /**
     * onFieldChange sets bits 1, 2 and 4 for fields 0, 1 and 2, setViewModel sets 8 and invalidateAll
     * sets 16. executeBindings adds 32/64 and 128/256 only to its local copy, according to the active
     * value.
     */
    public long dirtyFlags;
    public final ProgressBar progressBar;

    public FragmentAllMediaBinding(View view) {
        // Three observable local fields; executeBindings registers activeData at 0, loadingData at
        // 1 and errorData at 2, which are the ids onFieldChange switches on.
        super(null, view, 3);
        // Slots 0 to 3 hold the root, the list, the title and the progress bar, as the casts below
        // assume.
        Object[] views = mapBindings(null, view, 4, null, null);
        this.dirtyFlags = -1;
        ((ConstraintLayout) views[0]).setTag(null);
        progressBar = (ProgressBar) views[3];
        progressBar.setTag(null);
        titleView = (TextView) views[2];
        titleView.setTag(null);
        listView = (RecyclerView) views[1];
        listView.setTag(null);
        setRootTag(view);
        // The -1 above is overwritten with 16 here, so the first pass of executeBindings runs every
        // branch keyed on bit 16.
        invalidateAll();
    }

    public static FragmentAllMediaBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<FragmentAllMediaBinding>inflateInternal(inflater, R.layout.fragment_all_media, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    public BucketViewModel getViewModel() {
        return mViewModel;
    }

    public void setViewModel(BucketViewModel viewModel) {
        // Bit 8 is inside masks 29 and 26, so the next pass re-reads every LiveData it needs from
        // the new model; a null model registers null at each id read, and those values unbox to
        // false.
        this.mViewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 8;
        }
        notifyPropertyChanged(solmenia.app.chromecast.BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any id but viewModel is rejected; a variable of the wrong type fails the cast.
        if (solmenia.app.chromecast.BR.viewModel == variableId) {
            setViewModel((BucketViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected final void executeBindings() {
        long dirty;
        boolean isActive;
        boolean notLoading;
        boolean hasError;
        boolean errorState;
        boolean noError;
        boolean titleVisible = false;
        boolean listVisible = true;

        // Copy and clear happen under one lock, so a bit onFieldChange sets afterwards survives for the next
        // pass.
        synchronized (this) {
            dirty = dirtyFlags;
            dirtyFlags = 0;
        }

        // The model is read through the BaseViewModel type, whose activeData, loadingData and
        // errorData fields are accessed directly.
        BaseViewModel vm = mViewModel;

        MutableLiveData activeData = null;
        MutableLiveData errorData = null;
        MutableLiveData loadingData = null;

        // Mask 31 holds every bit that callers outside this method can set; when none is set, all
        // flags stay false and no view is updated, since each update needs 26 or 29.
        if ((dirty & 31L) != 0) {
            // Mask 29 is bits 1, 4, 8 and 16, so an error change also re-reads the active value,
            // which gates reading the error.
            if ((dirty & 29L) != 0) {
                if (vm != null) {
                    activeData = vm.activeData;
                }
                updateLiveDataRegistration(0, activeData);
                // safeUnbox maps a null Boolean, as produced for a null LiveData, to false.
                isActive = safeUnbox(activeData != null ? (Boolean) activeData.getValue() : null);
                if ((dirty & 29L) != 0) {
                    if (isActive) {
                        // Example: dirty 16 after invalidateAll becomes 208 (16|64|128) when active, and 208 &
                        // 192 is non-zero, so the error value is read.
                        dirty |= 64L;
                    } else {
                        dirty |= 32L;
                    }
                }
                notLoading = !isActive;
                if ((dirty & 29L) != 0) {
                    if (!isActive) {
                        dirty |= 256L;
                    } else {
                        dirty |= 128L;
                    }
                }
            } else {
                isActive = false;
                notLoading = false;
            }
            // Mask 26 is bits 2, 8 and 16, so the loading LiveData is re-read on its own change,
            // on a new model or after invalidateAll.
            if ((dirty & 26L) != 0) {
                if (vm != null) {
                    loadingData = vm.loadingData;
                }
                updateLiveDataRegistration(1, loadingData);
                // hasError is the negated loading value: loading false gives true.
                hasError = !safeUnbox(loadingData != null ? (Boolean) loadingData.getValue() : null);
            } else {
                hasError = false;
            }
        } else {
            isActive = false;
            notLoading = false;
            hasError = false;
        }

        // the error flag is only read while the active flag is set
        Boolean errorValue = null;
        // Bits 64 and 128 are set together, and only when active this pass; while inactive, the
        // error LiveData is neither read nor re-registered.
        if ((dirty & 192L) != 0) {
            if (vm != null) {
                errorData = vm.errorData;
            }
            updateLiveDataRegistration(2, errorData);
            if (errorData != null) {
                errorValue = (Boolean) errorData.getValue();
            }
            errorState = safeUnbox(errorValue);

            if ((dirty & 64L) != 0) {
                noError = !errorState;
            } else {
                noError = false;
            }
        } else {
            errorState = false;
            noError = false;
        }

        // Example: active and error true gives titleVisible false and listVisible true; inactive
        // gives titleVisible false and listVisible true from its initial value.
        if ((dirty & 29L) != 0) {
            if (isActive) {
                titleVisible = noError;
            }
            if (!notLoading) {
                listVisible = errorState;
            }
        } else {
            listVisible = false;
        }

        // Mask 26 guards only the progress bar and mask 29 only the title and list, so a loading
        // change alone leaves the title and list untouched.
        if ((dirty & 26L) != 0) {
            ViewUtils.setHidden(progressBar, hasError);
        }
        if ((dirty & 29L) != 0) {
            ViewUtils.setHidden(titleView, titleVisible);
            ViewUtils.setHidden(listView, listVisible);
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Overwrites instead of ORing, so any pending bits are replaced with 16, which lies in
            // every mask used above.
            dirtyFlags = 16;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        // A true result makes ViewDataBinding request a rebind; for each local field only fieldId
        // 0 counts.
        switch (localFieldId) {
            case 0: {
                MutableLiveData liveData = (MutableLiveData) obj;
                return onChangeFirstState(fieldId);
            }
            case 1: {
                MutableLiveData liveData = (MutableLiveData) obj;
                return onChangeSecondState(fieldId);
            }
            case 2: {
                MutableLiveData liveData = (MutableLiveData) obj;
                if (fieldId == 0) {
                    synchronized (this) {
                        dirtyFlags |= 4;
                    }
                    return true;
                }
                return false;
            }
            default:
                return false;
        }
    }

    /**
     * Bit 1 marks a change to local field 0, the active LiveData.
     */
    public final boolean onChangeFirstState(int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Bit 2 marks a change to local field 1, the loading LiveData.
     */
    public final boolean onChangeSecondState(int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 2;
                }
                return true;
            default:
                return false;
        }
    }
}
