package app.chromecast.cloud;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class RemoteControlViewModel extends ViewModel {
    public final MutableLiveData<String> deviceData = new MutableLiveData<>();
    public final MutableLiveData<String> statusData = new MutableLiveData<>();
    public final MutableLiveData<String> progressData = new MutableLiveData<>();
    public final MutableLiveData<Integer> errorData = new MutableLiveData<>();
    /**
     * The only holder here with a start value: readyData begins TRUE and the rest have none.
     */
    public final MutableLiveData<Boolean> readyData = new MutableLiveData<>(Boolean.TRUE);
}
