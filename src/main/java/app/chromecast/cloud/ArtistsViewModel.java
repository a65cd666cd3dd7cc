package app.chromecast.cloud;

import androidx.lifecycle.MutableLiveData;

import java.util.List;

/**
 * Adds artists, created with no initial value, to the flags inherited from BaseViewModel.
 */
public final class ArtistsViewModel extends BaseViewModel {
    public final MutableLiveData<List<Object>> artists = new MutableLiveData<>();
}
