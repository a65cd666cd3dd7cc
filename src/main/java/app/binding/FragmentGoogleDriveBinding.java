/*
 * Shows or hides a sign-in button, a file list, an empty text and a progress bar from three
 * Boolean LiveData on a DriveAuthViewModel. onFieldChange and setViewModel record changed inputs
 * as bits. executeBindings re-reads only the LiveData those bits cover, derives the visibility
 * flags and passes them to ViewUtils.setHidden. When signed in, the empty value decides the list's
 * flag as well as the empty text's.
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

import com.google.android.gms.common.SignInButton;

import app.chromecast.cloud.DriveAuthViewModel;
import app.support.ViewUtils;
import solmenia.app.chromecast.R;

import androidx.databinding.ViewDataBinding;

/**
 * The fragment_google_drive binding: the sign-in button (fab), the file list, the empty text and
 * the progress bar follow the DriveAuthViewModel's signedIn, loadingFlag and emptyFlag.
 */
public final class FragmentGoogleDriveBinding extends ViewDataBinding {
    public static final int ROOT_INDEX = 0;
    protected DriveAuthViewModel mViewModel;
    public final SignInButton fab;
    public final RecyclerView recyclerView;
    public final TextView emptyText;
    /**
     * onFieldChange sets bits 1, 2 and 4 for changes to signedIn, loadingFlag and emptyFlag,
     * setViewModel sets 8 and invalidateAll sets 16. executeBindings adds 32 or 64 only to its local
     * copy.
     */
    public long dirtyFlags;
    public final ProgressBar progressBar;

    public FragmentGoogleDriveBinding(View view) {
        // Three observable local fields: 0 signedIn, 1 loadingFlag, 2 emptyFlag.
        super(null, view, 3);
        // Five slots: root 0, list 1, sign-in button 2, empty text 3, progress bar 4.
        Object[] views = mapBindings(null, view, 5, null, null);
        this.dirtyFlags = -1;
        fab = (SignInButton) views[2];
        fab.setTag(null);
        ((ConstraintLayout) views[0]).setTag(null);
        progressBar = (ProgressBar) views[4];
        progressBar.setTag(null);
        recyclerView = (RecyclerView) views[1];
        recyclerView.setTag(null);
        emptyText = (TextView) views[3];
        emptyText.setTag(null);
        setRootTag(view);
        // Replaces the -1 set above with 16, which every guard in executeBindings includes, so the
        // first pass reads all three LiveData.
        invalidateAll();
    }

    public static FragmentGoogleDriveBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<FragmentGoogleDriveBinding>inflateInternal(inflater, R.layout.fragment_google_drive, root,
                attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public DriveAuthViewModel getViewModel() {
        return mViewModel;
    }

    public void setViewModel(DriveAuthViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 8 lies in masks 0x1D, 0x1A, 0x1C and 0x19, so a new model refreshes every view;
            // with null, each LiveData is registered as null and reads as false.
            dirtyFlags |= 0x8l;
        }
        notifyPropertyChanged(solmenia.app.chromecast.BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (solmenia.app.chromecast.BR.viewModel == variableId) {
            setViewModel((DriveAuthViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected final void executeBindings() {
        boolean isSignedIn = false;
        boolean isSignedOut = false;
        boolean isLoading = false;
        boolean isEmpty = false;
        boolean showEmpty = false;
        long dirty;

        synchronized (this) {
            dirty = dirtyFlags;
            dirtyFlags = 0;
        }

        DriveAuthViewModel vm = mViewModel;

        MutableLiveData signedInData = null;
        MutableLiveData emptyData = null;
        MutableLiveData loadingFlag = null;
        Boolean emptyValue = null;

        // 0x1F covers every bit set from outside; with none set, the flags keep their false
        // defaults and no view is updated.
        if ((dirty & 0x1Fl) != 0) {
            // 0x1D is bits 1, 4, 8 and 16: an emptyFlag change also re-reads signedIn, since the
            // list's flag combines both.
            if ((dirty & 0x1Dl) != 0) {
                if (vm != null) {
                    signedInData = vm.getSignedIn();
                }

                updateLiveDataRegistration(0, signedInData);

                isSignedIn = safeUnbox(signedInData != null ? (Boolean) signedInData.getValue() : null);

                isSignedOut = !isSignedIn;

                // Marks 0x20 when signed in and 0x40 when not; only 0x20 is tested later, and only
                // in this local copy.
                if ((dirty & 0x1Dl) != 0) {
                    if (!isSignedIn) {
                        // Example: after invalidateAll, dirty is 16. When signed in, it becomes 16|32 = 48, so
                        // the block that re-reads emptyFlag runs.
                        dirty |= 0x40l;
                    } else {
                        dirty |= 0x20l;
                    }
                }
            }

            // 0x1A is bits 2, 8 and 16: the loading flag is read on its own change, on a new model
            // or after invalidateAll.
            if ((dirty & 0x1Al) != 0) {
                if (vm != null) {
                    loadingFlag = vm.getLoadingFlag();
                }

                updateLiveDataRegistration(1, loadingFlag);

                Boolean loading = (loadingFlag != null ? (Boolean) loadingFlag.getValue() : null);
                // isLoading holds the negated loading value, so loading true gives false.
                isLoading = !safeUnbox(loading);
            }

            // 0x1C is bits 4, 8 and 16; showEmpty is the negated empty value.
            if ((dirty & 0x1Cl) != 0) {
                if (vm != null) {
                    emptyData = vm.getEmptyFlag();
                }

                updateLiveDataRegistration(2, emptyData);

                emptyValue = (emptyData != null ? (Boolean) emptyData.getValue() : null);
                isEmpty = safeUnbox(emptyValue);

                showEmpty = !isEmpty;
            }
        }

        // when signed in, the list visibility also depends on the empty flag
        if ((dirty & 0x20l) != 0) {
            // Reads emptyFlag again and re-registers it at field 2, falling back to the value read
            // above when emptyData is null.
            if (vm != null) {
                emptyData = vm.getEmptyFlag();
            }
            updateLiveDataRegistration(2, emptyData);
            isEmpty = safeUnbox(emptyData != null ? (Boolean) emptyData.getValue() : emptyValue);
        }

        boolean showList = false;
        // Example: signed out gives showList true; signed in and empty gives true; signed in and
        // not empty gives false.
        if ((dirty & 0x1Dl) != 0) {
            if (isSignedOut || isEmpty) {
                showList = true;
            } else {
                showList = false;
            }
        }

        // 0x19 is bits 1, 8 and 16, so loading or empty changes leave the sign-in button
        // untouched.
        if ((dirty & 0x19l) != 0) {
            ViewUtils.setHidden(fab, isSignedIn);
        }

        if ((dirty & 0x1Al) != 0) {
            ViewUtils.setHidden(progressBar, isLoading);
        }

        if ((dirty & 0x1Dl) != 0) {
            ViewUtils.setHidden(recyclerView, showList);
        }

        if ((dirty & 0x1Cl) != 0) {
            ViewUtils.setHidden(emptyText, showEmpty);
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns 16, dropping any other pending bits.
            dirtyFlags = 16l;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0l;
        }
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        // Returning true makes ViewDataBinding request a rebind; each case accepts only fieldId 0,
        // and any other local id falls through to false.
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
                        dirtyFlags |= 0x4l;
                    }
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Bit 2 marks a change to local field 1, the loading flag.
     */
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

    /**
     * Bit 1 marks a change to local field 0, signedIn.
     */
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
