package app.chromecast.cloud;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class BucketRowViewModel extends ViewModel {
    public final MutableLiveData<String> id = new MutableLiveData<>();
    public final MutableLiveData<String> coverPath = new MutableLiveData<>();
    public final MutableLiveData<String> name = new MutableLiveData<>();
    public final MutableLiveData<Integer> count = new MutableLiveData<>();
    /**
     * The only holder here with a start value: isPhoto begins TRUE and the rest have none.
     */
    public final MutableLiveData<Boolean> isPhoto = new MutableLiveData<>(Boolean.TRUE);
}
