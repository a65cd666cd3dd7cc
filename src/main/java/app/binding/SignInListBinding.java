package app.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.J;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.SignInButton;

import app.chromecast.cloud.DriveAuthViewModel;
import app.support2.ViewUtils;

import U.k_2;

public final class SignInListBinding extends k_2 {
    public static final int ROOT_INDEX = 0;
    public DriveAuthViewModel viewModel;
    public final SignInButton signInButton;
    public final RecyclerView listView;
    public final TextView emptyText;
    /**
     * P sets bits 1, 2 and 4 for changes to signedIn, loadingFlag and emptyFlag, and M sets 16. H
     * adds 32 or 64 only to its local copy.
     */
    public long dirtyFlags;
    public final ProgressBar progressBar;

    public SignInListBinding(View view) {
        super(null, view, 3);
        // Index 0 must be the ConstraintLayout root, 1 the list, 2 the sign-in button, 3 the empty
        // text and 4 the progress bar.
        Object[] views = O(view, 5, null, null);
        this.dirtyFlags = -1;
        signInButton = (SignInButton) views[2];
        signInButton.setTag(null);
        ((ConstraintLayout) views[0]).setTag(null);
        progressBar = (ProgressBar) views[4];
        progressBar.setTag(null);
        listView = (RecyclerView) views[1];
        listView.setTag(null);
        emptyText = (TextView) views[3];
        emptyText.setTag(null);
        U(view);
        M();
    }

    @Override
    public final void H() {
        boolean isSignedIn = false;
        boolean isSignedOut = false;
        boolean isLoading = false;
        boolean isEmpty = false;
        boolean showEmpty = false;
        long dirty;

        // Copy and clear under one lock, so changes that arrive during the pass set bits for the
        // next one.
        synchronized (this) {
            dirty = dirtyFlags;
            dirtyFlags = 0;
        }

        DriveAuthViewModel vm = viewModel;

        J signedInData = null;
        J emptyData = null;
        J loadingFlag = null;
        Boolean emptyValue = null;

        // 0x1D is 16|8|4|1, 0x1A is 16|8|2, 0x1C is 16|8|4 and 0x19 is 16|8|1. Each view update
        // below uses the mask of the value it reads.
        if ((dirty & 0x1Fl) != 0) {
            if ((dirty & 0x1Dl) != 0) {
                if (vm != null) {
                    signedInData = vm.signedIn;
                }

                V(0, signedInData);

                isSignedIn = S(signedInData != null ? (Boolean) signedInData.d() : null);

                isSignedOut = !isSignedIn;

                if ((dirty & 0x1Dl) != 0) {
                    if (!isSignedIn) {
                        // Example: after M, dirty is 16. When signed in, it becomes 16|32 = 48, so
                        // the block that re-reads emptyFlag runs.
                        dirty |= 0x40l;
                    } else {
                        dirty |= 0x20l;
                    }
                }
            }

            if ((dirty & 0x1Al) != 0) {
                if (vm != null) {
                    loadingFlag = vm.loadingFlag;
                }

                V(1, loadingFlag);

                Boolean loading = (loadingFlag != null ? (Boolean) loadingFlag.d() : null);
                isLoading = !S(loading);
            }

            if ((dirty & 0x1Cl) != 0) {
                if (vm != null) {
                    emptyData = vm.emptyFlag;
                }

                V(2, emptyData);

                emptyValue = (emptyData != null ? (Boolean) emptyData.d() : null);
                isEmpty = S(emptyValue);

                showEmpty = !isEmpty;
            }
        }

        // when signed in, the list visibility also depends on the empty flag
        if ((dirty & 0x20l) != 0) {
            if (vm != null) {
                emptyData = vm.emptyFlag;
            }
            V(2, emptyData);
            // When emptyData is null, the value from the earlier read is reused.
            isEmpty = S(emptyData != null ? (Boolean) emptyData.d() : emptyValue);
        }

        boolean showList = false;
        if ((dirty & 0x1Dl) != 0) {
            if (isSignedOut || isEmpty) {
                showList = true;
            } else {
                showList = false;
            }
        }

        // A change to loadingFlag or emptyFlag alone leaves the sign-in button alone. isSignedIn
        // is always computed when this mask matches, because 0x19 lies within 0x1D.
        if ((dirty & 0x19l) != 0) {
            ViewUtils.setHidden(signInButton, isSignedIn);
        }

        if ((dirty & 0x1Al) != 0) {
            ViewUtils.setHidden(progressBar, isLoading);
        }

        if ((dirty & 0x1Dl) != 0) {
            ViewUtils.setHidden(listView, showList);
        }

        if ((dirty & 0x1Cl) != 0) {
            ViewUtils.setHidden(emptyText, showEmpty);
        }
    }

    @Override
    public final void M() {
        synchronized (this) {
            dirtyFlags = 16l;
        }
        R();
    }

    @Override
    public final boolean K() {
        synchronized (this) {
            return dirtyFlags != 0l;
        }
    }

    @Override
    public final boolean P(int localFieldId, int fieldId, Object obj) {
        // A fieldId other than 0 leaves dirtyFlags unchanged and returns false.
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
                        dirtyFlags |= 0x4l;
                    }
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    public final boolean onChangeSecondState(int index) {
        switch (index) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x2l;
                }
                return true;
        }
        return false;
    }

    public final boolean onChangeFirstState(int index) {
        switch (index) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x1l;
                }
                return true;
        }
        return false;
    }
}
