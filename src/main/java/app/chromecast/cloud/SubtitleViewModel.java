package app.chromecast.cloud;

/**
 * Adds subtitleEvents, created with no initial value, to the flags inherited from BaseViewModel.
 */
public final class SubtitleViewModel extends BaseViewModel {
    public final androidx.lifecycle.MutableLiveData subtitleEvents = new androidx.lifecycle.MutableLiveData();
}
