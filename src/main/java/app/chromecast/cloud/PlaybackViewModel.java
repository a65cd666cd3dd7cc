package app.chromecast.cloud;

/**
 * Adds playbackEvents, created with no initial value, to the flags inherited from BaseViewModel.
 */
public final class PlaybackViewModel extends BaseViewModel {
    public final androidx.lifecycle.MutableLiveData playbackEvents = new androidx.lifecycle.MutableLiveData();
}
