package app.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.J;
import androidx.recyclerview.widget.RecyclerView;

import U.k_2;

import app.chromecast.cloud.BaseViewModel;
import app.chromecast.cloud.BucketViewModel;
import app.support2.ViewUtils;

/**
 * Binds a BucketViewModel's three live values to a progress bar, a title and a list.
 */
public final class ProgressListAltBinding extends k_2 {
    public static final int ROOT_INDEX = 0;
    public BucketViewModel viewModel;
    public final TextView titleView;
    public final RecyclerView listView;
    /**
     * P sets bits 1, 2 and 4 for fields 0, 1 and 2, and M sets 16. H adds 32/64 and 128/256 only
     * to its local copy, according to the active value.
     */
    public long dirtyFlags;
    public final ProgressBar progressBar;

    public ProgressListAltBinding(View view) {
        super(null, view, 3);
        // The casts need the ConstraintLayout root at index 0, the RecyclerView at 1, the TextView
        // at 2 and the ProgressBar at 3.
        Object[] views = O(view, 4, null, null);
        this.dirtyFlags = -1;
        ((ConstraintLayout) views[0]).setTag(null);
        progressBar = (ProgressBar) views[3];
        progressBar.setTag(null);
        titleView = (TextView) views[2];
        titleView.setTag(null);
        listView = (RecyclerView) views[1];
        listView.setTag(null);
        U(view);
        // The -1 above is overwritten with 16 here, so the first pass of H runs every branch keyed
        // on bit 16.
        M();
    }

    @Override
    public final void H() {
        long dirty;
        boolean isActive;
        boolean notLoading;
        boolean hasError;
        boolean errorState;
        boolean noError;
        boolean titleVisible = false;
        boolean listVisible = true;

        // Copy and clear happen under one lock, so a bit P sets afterwards survives for the next
        // pass.
        synchronized (this) {
            dirty = dirtyFlags;
            dirtyFlags = 0;
        }

        BaseViewModel vm = viewModel;

        J activeData = null;
        J errorData = null;
        J loadingData = null;

        // 31 is 1|2|4|8|16. 29 omits bit 2, so a loadingData change alone skips this branch. 26
        // (2|8|16) omits bits 1 and 4.
        if ((dirty & 31L) != 0) {
            if ((dirty & 29L) != 0) {
                if (vm != null) {
                    activeData = vm.activeData;
                }
                V(0, activeData);
                isActive = S(activeData != null ? (Boolean) activeData.d() : null);
                if ((dirty & 29L) != 0) {
                    if (isActive) {
                        // Example: dirty 16 after M becomes 208 (16|64|128) when active, and 208 &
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
            // hasError matters only under mask 26, which also guards the progress bar update
            // below.
            if ((dirty & 26L) != 0) {
                if (vm != null) {
                    loadingData = vm.loadingData;
                }
                V(1, loadingData);
                hasError = !S(loadingData != null ? (Boolean) loadingData.d() : null);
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
        if ((dirty & 192L) != 0) {
            if (vm != null) {
                errorData = vm.errorData;
            }
            V(2, errorData);
            if (errorData != null) {
                errorValue = (Boolean) errorData.d();
            }
            errorState = S(errorValue);

            if ((dirty & 64L) != 0) {
                noError = !errorState;
            } else {
                noError = false;
            }
        } else {
            errorState = false;
            noError = false;
        }

        // Both visibility values are applied only under mask 29, the same mask that produced
        // isActive and notLoading.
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

        if ((dirty & 26L) != 0) {
            ViewUtils.setHidden(progressBar, hasError);
        }
        if ((dirty & 29L) != 0) {
            ViewUtils.setHidden(titleView, titleVisible);
            ViewUtils.setHidden(listView, listVisible);
        }
    }

    @Override
    public final void M() {
        synchronized (this) {
            dirtyFlags = 16;
        }
        R();
    }

    @Override
    public final boolean K() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public final boolean P(int localFieldId, int fieldId, Object obj) {
        // Field 0 maps to bit 1, field 1 to bit 2 and field 2 to bit 4. Any fieldId but 0 returns
        // false and sets nothing.
        switch (localFieldId) {
            case 0: {
                J liveData = (J) obj;
                return onChangeFirstState(fieldId);
            }
            case 1: {
                J liveData = (J) obj;
                return onChangeSecondState(fieldId);
            }
            case 2: {
                J liveData = (J) obj;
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
