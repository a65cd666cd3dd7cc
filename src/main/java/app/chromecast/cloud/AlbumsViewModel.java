package app.chromecast.cloud;

import androidx.lifecycle.MutableLiveData;

import java.util.List;

/**
 * Adds albums, created with no initial value, to the flags inherited from BaseViewModel.
 */
public final class AlbumsViewModel extends BaseViewModel {
    public final MutableLiveData<List<Object>> albums = new MutableLiveData<>();
}
