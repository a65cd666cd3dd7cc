/*
 * Holds the loaded albums, artists and tracks, none set at first, and the selected id, which
 * starts at -1.
 */
package app.chromecast.cloud;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class MediaLibraryViewModel extends ViewModel {
    public final MutableLiveData<Object> albumsData = new MutableLiveData<>();
    public final MutableLiveData<Object> artistsData = new MutableLiveData<>();
    public final MutableLiveData<Object> tracksData = new MutableLiveData<>();
    public final MutableLiveData<Long> selectedId = new MutableLiveData<>(-1L);
}
