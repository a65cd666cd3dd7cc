/*
 * Shared screen-state holders for view models that extend it: activeData starts true, while
 * loadingData and errorData start false, so observers get a value before any load.
 */
package app.chromecast.cloud;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class BaseViewModel extends ViewModel {
    public final MutableLiveData<Boolean> activeData = new MutableLiveData<>(Boolean.TRUE);
    public final MutableLiveData<Boolean> loadingData;
    public final MutableLiveData<Boolean> errorData;

    public BaseViewModel() {
        Boolean bool = Boolean.FALSE;
        this.loadingData = new MutableLiveData<>(bool);
        this.errorData = new MutableLiveData<>(bool);
    }
}
