package app.chromecast.cloud;

import androidx.lifecycle.ViewModel;

public final class RemoteControlViewModel extends ViewModel {
    public final androidx.lifecycle.MutableLiveData deviceData = new androidx.lifecycle.MutableLiveData();
    public final androidx.lifecycle.MutableLiveData statusData = new androidx.lifecycle.MutableLiveData();
    public final androidx.lifecycle.MutableLiveData progressData = new androidx.lifecycle.MutableLiveData();
    public final androidx.lifecycle.MutableLiveData errorData = new androidx.lifecycle.MutableLiveData();
    /**
     * The only holder here with a start value: readyData begins TRUE and the rest have none.
     */
    public final androidx.lifecycle.MutableLiveData readyData = new androidx.lifecycle.MutableLiveData(Boolean.TRUE);
}
