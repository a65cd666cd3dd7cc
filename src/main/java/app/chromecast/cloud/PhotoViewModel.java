package app.chromecast.cloud;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * All three holders are created with no initial value.
 */
public final class PhotoViewModel extends ViewModel {
    public final MutableLiveData<String> photoData = new MutableLiveData<>();
    public final MutableLiveData<String> albumData = new MutableLiveData<>();
    public final MutableLiveData<String> selectionData = new MutableLiveData<>();
}
