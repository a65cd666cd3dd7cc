/*
 * Holds a title, a channel and a thumbnail as observable String LiveData; all three start with no
 * value until set.
 */
package app.chromecast.cloud;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class VideoRowViewModel extends ViewModel {
    public final MutableLiveData<String> title = new MutableLiveData<>();
    public final MutableLiveData<String> channel = new MutableLiveData<>();
    public final MutableLiveData<String> thumbnail = new MutableLiveData<>();
}
