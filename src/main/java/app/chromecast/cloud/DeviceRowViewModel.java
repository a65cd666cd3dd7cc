/*
 * Holds a name and a services value as observable LiveData; both accept any object and start with
 * no value.
 */
package app.chromecast.cloud;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class DeviceRowViewModel extends ViewModel {
    public final MutableLiveData<Object> name = new MutableLiveData<>();
    public final MutableLiveData<Object> services = new MutableLiveData<>();
}
