package app.chromecast.cloud;

import androidx.lifecycle.MutableLiveData;

import java.util.List;

/**
 * Adds queueEvents, created with no initial value, to the flags inherited from BaseViewModel.
 */
public final class QueueViewModel extends BaseViewModel {
    public final MutableLiveData<List<Object>> queueEvents = new MutableLiveData<>();
}
