/*
 * Shows or hides a title, a list and a progress bar from three Boolean LiveData on a
 * BucketListViewModel. setViewModel, setVariable and onFieldChange record what changed as bits.
 * executeBindings reads and clears those bits, re-reads only the LiveData they cover and passes
 * the derived flags to ViewUtils.setHidden. The error LiveData is read only in a pass where the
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
import app.chromecast.cloud.BucketListViewModel;
import app.support.ViewUtils;
import solmenia.app.chromecast.R;

public final class FragmentAllAlbumBinding extends ViewDataBinding {
    public static final int ROOT_INDEX = 0;
    protected BucketListViewModel mViewModel;
    public final TextView titleView;
    public final RecyclerView listView;
    /**
     * Bits 1, 2 and 4 are set by onFieldChange for fields 0, 1 and 2, 8 by setViewModel and 16 by
     * invalidateAll. executeBindings adds 32/64 and 128/256 only to its local copy, based on the
     * active value.
     */
    public long dirtyFlags;
    public final ProgressBar progressBar;

    public FragmentAllAlbumBinding(View view) {
        // Three observable local fields: executeBindings registers activeData at 0, loadingData at
        // 1 and errorData at 2, the same ids onFieldChange handles.
        super(null, view, 3);
        // Four slots, 0 to 3: root, list, title and progress bar, in the order the casts below
        // take them.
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
        // invalidateAll replaces the -1 set above with 16, so the first pass of executeBindings takes
        // every branch keyed on bit 16.
        invalidateAll();
    }

    public static FragmentAllAlbumBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<FragmentAllAlbumBinding>inflateInternal(inflater, R.layout.fragment_all_album, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    public BucketListViewModel getViewModel() {
        return mViewModel;
    }

    public void setViewModel(BucketListViewModel viewModel) {
        // Bit 8 lies in masks 29 and 26, so the next pass re-reads and re-registers the LiveData
        // from the new model; with a null model each one read is registered as null and unboxes to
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
        // Only the viewModel id is accepted; a value of another type fails the cast.
        if (solmenia.app.chromecast.BR.viewModel == variableId) {
            setViewModel((BucketListViewModel) variable);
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

        // Read and clear in one locked step; a bit set by onFieldChange after this block is kept for the next
        // pass.
        synchronized (this) {
            dirty = dirtyFlags;
            dirtyFlags = 0;
        }

        BaseViewModel vm = mViewModel;

        MutableLiveData activeData = null;
        MutableLiveData errorData = null;
        MutableLiveData loadingData = null;

        // Mask 31 covers every bit set from outside this method; with none set, all flags stay
        // false and no view is touched, because every update below is guarded by 26 or 29.
        if ((dirty & 31L) != 0) {
            // Mask 29 is bits 1, 4, 8 and 16, so a change to the error LiveData also re-reads the
            // active value, which decides whether the error is read at all.
            if ((dirty & 29L) != 0) {
                if (vm != null) {
                    activeData = vm.activeData;
                }
                updateLiveDataRegistration(0, activeData);
                // safeUnbox turns a null Boolean, including the one used for a null LiveData, into
                // false.
                isActive = safeUnbox(activeData != null ? (Boolean) activeData.getValue() : null);
                if ((dirty & 29L) != 0) {
                    if (isActive) {
                        // Example: after invalidateAll, dirty is 16. If active, it becomes 16|64|128 = 208,
                        // and 208 & 192 is non-zero, so the error block runs.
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
            // Mask 26 is bits 2, 8 and 16: the loading LiveData is re-read on its own change, on a
            // new model or after invalidateAll, but not on changes to the other two.
            if ((dirty & 26L) != 0) {
                if (vm != null) {
                    loadingData = vm.loadingData;
                }
                updateLiveDataRegistration(1, loadingData);
                // hasError holds the negated loading value, so loading true gives false.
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
        // Bits 64 and 128 are only set together and only when isActive was true this pass, so
        // while inactive the error LiveData is neither read nor re-registered.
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

        // Example: active with error false gives titleVisible true and listVisible false; inactive
        // leaves titleVisible false and listVisible at its initial true.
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

        // The progress bar is updated only under mask 26 and the title and list only under 29, so
        // a single LiveData change updates just the views that depend on it.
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
            // Assigns rather than ORs, replacing any pending bits with 16, which every mask above
            // includes.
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
        // Returning true makes ViewDataBinding request a rebind; each of the three local fields
        // accepts only fieldId 0.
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
