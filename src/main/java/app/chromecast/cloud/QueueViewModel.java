package app.chromecast.cloud;

/**
 * Adds queueEvents, created with no initial value, to the flags inherited from BaseViewModel.
 */
public final class QueueViewModel extends BaseViewModel {
    public final androidx.lifecycle.MutableLiveData queueEvents = new androidx.lifecycle.MutableLiveData();
}
