/*
 * Creates BucketListViewModel instances for a ViewModelProvider, passing each one the isPhoto flag
 * fixed when the factory was built.
 */
package app.chromecast.cloud;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

public final class BucketListViewModelFactory implements ViewModelProvider.Factory {
    public final boolean isPhoto;

    public BucketListViewModelFactory(boolean isPhoto) {
        this.isPhoto = isPhoto;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final <T extends ViewModel> T create(Class<T> cls) {
        return (T) new BucketListViewModel(this.isPhoto);
    }

    @Override
    public final <T extends ViewModel> T create(Class<T> cls, CreationExtras extras) {
        // The extras go unread, so both create overloads build the same view model.
        return create(cls);
    }
}
