/*
 * Holds device-control state in three untyped LiveData holders for loading, error and result, none
 * given an initial value.
 */
package app.chromecast.cloud;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class DeviceControlViewModel extends ViewModel {
    public final MutableLiveData<Object> loadingData = new MutableLiveData<>();
    public final MutableLiveData<Object> errorData = new MutableLiveData<>();
    public final MutableLiveData<Object> resultData = new MutableLiveData<>();
}
