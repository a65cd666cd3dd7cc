package app.chromecast.cloud;

import androidx.lifecycle.ViewModel;

/**
 * All three holders are created with no initial value.
 */
public final class DriveFolderViewModel extends ViewModel {
    public final androidx.lifecycle.MutableLiveData folderData = new androidx.lifecycle.MutableLiveData();
    public final androidx.lifecycle.MutableLiveData fileData = new androidx.lifecycle.MutableLiveData();
    public final androidx.lifecycle.MutableLiveData pathData = new androidx.lifecycle.MutableLiveData();
}
