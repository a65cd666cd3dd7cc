package app.chromecast.cloud;

import android.net.Uri;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * All holders are created with no initial value. An album row also keeps its album's id.
 */
public final class MusicRowViewModel extends ViewModel {
    public final MutableLiveData<String> title = new MutableLiveData<>();
    public final MutableLiveData<String> artist = new MutableLiveData<>();
    public final MutableLiveData<Uri> artUri = new MutableLiveData<>();
    public final MutableLiveData<Long> albumId = new MutableLiveData<>();
}
