package app.chromecast.cloud;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class DriveFileRowViewModel extends ViewModel {
    public final MutableLiveData<String> name = new MutableLiveData<>();
    public final MutableLiveData<String> thumbnail = new MutableLiveData<>();
    /**
     * mimeType defaults to the string "folder" and isMedia starts FALSE. The other two start
     * empty.
     */
    public final MutableLiveData<String> mimeType = new MutableLiveData<>("folder");
    public final MutableLiveData<Boolean> isMedia = new MutableLiveData<>(Boolean.FALSE);
}
