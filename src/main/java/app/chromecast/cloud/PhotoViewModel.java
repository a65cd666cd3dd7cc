package app.chromecast.cloud;

import androidx.lifecycle.ViewModel;

/**
 * All three holders are created with no initial value.
 */
public final class PhotoViewModel extends ViewModel {
    public final androidx.lifecycle.MutableLiveData photoData = new androidx.lifecycle.MutableLiveData();
    public final androidx.lifecycle.MutableLiveData albumData = new androidx.lifecycle.MutableLiveData();
    public final androidx.lifecycle.MutableLiveData selectionData = new androidx.lifecycle.MutableLiveData();
}
