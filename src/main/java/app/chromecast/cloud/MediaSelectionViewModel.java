package app.chromecast.cloud;

import androidx.lifecycle.ViewModel;

/**
 * Both holders are created with no initial value, unlike BaseViewModel's flags.
 */
public final class MediaSelectionViewModel extends ViewModel {
    public final androidx.lifecycle.MutableLiveData titleData = new androidx.lifecycle.MutableLiveData();
    public final androidx.lifecycle.MutableLiveData selectionData = new androidx.lifecycle.MutableLiveData();
}
