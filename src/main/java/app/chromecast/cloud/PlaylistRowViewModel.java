/*
 * Holds a name and a url as observable LiveData of any object; neither has a start value.
 */
package app.chromecast.cloud;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class PlaylistRowViewModel extends ViewModel {
    public final MutableLiveData<Object> name = new MutableLiveData<>();
    public final MutableLiveData<Object> url = new MutableLiveData<>();
}
