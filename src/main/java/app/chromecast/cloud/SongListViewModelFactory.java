/*
 * Creates SongListViewModel instances for a ViewModelProvider, handing each one the album id and
 * artist id fixed when the factory was built.
 */
package app.chromecast.cloud;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

public final class SongListViewModelFactory implements ViewModelProvider.Factory {
    public final long albumId;
    public final long artistId;

    public SongListViewModelFactory(long albumId, long artistId) {
        this.albumId = albumId;
        this.artistId = artistId;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final <T extends ViewModel> T create(Class<T> cls) {
        return (T) new SongListViewModel(this.albumId, this.artistId);
    }

    @Override
    public final <T extends ViewModel> T create(Class<T> cls, CreationExtras extras) {
        // The extras go unread, so both create overloads build the same view model.
        return create(cls);
    }
}
