package app.chromecast.cloud;

import androidx.lifecycle.MutableLiveData;

import java.util.List;

/**
 * Adds subtitleEvents, created with no initial value, to the flags inherited from BaseViewModel.
 */
public final class SubtitleViewModel extends BaseViewModel {
    public final MutableLiveData<List<Object>> subtitleEvents = new MutableLiveData<>();
}
