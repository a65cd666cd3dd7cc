package app.chromecast.cloud;

import androidx.lifecycle.ViewModel;

/**
 * Both holders are created with no initial value.
 */
public final class AlbumDetailViewModel extends ViewModel {
    public final androidx.lifecycle.MutableLiveData albumTitle = new androidx.lifecycle.MutableLiveData();
    public final androidx.lifecycle.MutableLiveData albumTracks = new androidx.lifecycle.MutableLiveData();
}
