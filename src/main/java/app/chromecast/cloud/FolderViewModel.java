package app.chromecast.cloud;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class FolderViewModel extends ViewModel {
    public final MutableLiveData<String> currentFolder = new MutableLiveData<>();
    public final MutableLiveData<String> folderItems = new MutableLiveData<>();
    /**
     * folderName defaults to the string "folder" and isLoading starts FALSE. The other two start
     * empty.
     */
    public final MutableLiveData<String> folderName = new MutableLiveData<>("folder");
    public final MutableLiveData<Boolean> isLoading = new MutableLiveData<>(Boolean.FALSE);
}
