/*
 * Declares the typed handle for the Google Photos layout. It holds three final view references set
 * once by the constructor, a PhotosViewModel slot that only a subclass's setViewModel fills, and a
 * static inflate that builds the concrete binding from R.layout.fragment_google_photos. Callers
 * inflate first, then hand in a view model; getViewModel returns null until then.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.common.SignInButton;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.chromecast.cloud.PhotosViewModel;
import solmenia.app.chromecast.R;

/**
 * The fragment_google_photos binding: the root (container), the sign-in button (refreshAction), the photo
 * grid and the PhotosViewModel.
 */
public abstract class FragmentGooglePhotosBinding extends ViewDataBinding {
    public final ConstraintLayout container;
    public final SignInButton refreshAction;
    public final RecyclerView recyclerView;

    protected PhotosViewModel mViewModel;

    protected FragmentGooglePhotosBinding(DataBindingComponent bindingComponent, View root, ConstraintLayout container, SignInButton refreshAction, RecyclerView recyclerView) {
        // The 3 is the count of observed local fields. FragmentGooglePhotosBindingImpl registers
        // LiveData under ids 0, 1 and 2, so this count must grow with any added observed value.
        super(bindingComponent, root, 3);
        this.container = container;
        this.refreshAction = refreshAction;
        this.recyclerView = recyclerView;
    }

    public abstract void setViewModel(PhotosViewModel viewModel);

    public PhotosViewModel getViewModel() {
        return mViewModel;
    }

    public static FragmentGooglePhotosBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<FragmentGooglePhotosBinding>inflateInternal(inflater, R.layout.fragment_google_photos, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }
}
