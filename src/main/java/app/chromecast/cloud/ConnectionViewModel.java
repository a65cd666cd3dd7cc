package app.chromecast.cloud;

import androidx.lifecycle.MutableLiveData;

import java.util.List;

public final class ConnectionViewModel extends BaseViewModel {
    /**
     * Fixed at construction. CastAvailabilityChecker reads it to choose image or video buckets.
     */
    public final boolean castEnabled;
    public final MutableLiveData<List<Object>> connectionEvents;

    public ConnectionViewModel(boolean castEnabled) {
        this.castEnabled = castEnabled;
        this.connectionEvents = new MutableLiveData<>();
    }
}
