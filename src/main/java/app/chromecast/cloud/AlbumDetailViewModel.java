package app.chromecast.cloud;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Both holders are created with no initial value.
 */
public final class AlbumDetailViewModel extends ViewModel {
    public final MutableLiveData<Object> albumTitle = new MutableLiveData<>();
    public final MutableLiveData<Object> albumTracks = new MutableLiveData<>();
}
