package app.chromecast.cloud;

import androidx.lifecycle.ViewModel;

public final class FolderViewModel extends ViewModel {
    public final androidx.lifecycle.MutableLiveData currentFolder = new androidx.lifecycle.MutableLiveData();
    public final androidx.lifecycle.MutableLiveData folderItems = new androidx.lifecycle.MutableLiveData();
    /**
     * folderName defaults to the string "folder" and isLoading starts FALSE. The other two start
     * empty.
     */
    public final androidx.lifecycle.MutableLiveData folderName = new androidx.lifecycle.MutableLiveData("folder");
    public final androidx.lifecycle.MutableLiveData isLoading = new androidx.lifecycle.MutableLiveData(Boolean.FALSE);
}
