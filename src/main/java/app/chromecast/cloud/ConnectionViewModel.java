package app.chromecast.cloud;

public final class ConnectionViewModel extends BaseViewModel {
    /**
     * Fixed at construction. CastAvailabilityChecker reads it to choose image or video buckets.
     */
    public final boolean castEnabled;
    public final androidx.lifecycle.MutableLiveData connectionEvents;

    public ConnectionViewModel(boolean castEnabled) {
        this.castEnabled = castEnabled;
        this.connectionEvents = new androidx.lifecycle.MutableLiveData();
    }
}
