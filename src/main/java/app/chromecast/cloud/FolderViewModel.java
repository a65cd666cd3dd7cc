package app.chromecast.cloud;

import androidx.lifecycle.ViewModel;

public final class FolderViewModel extends ViewModel {
    public final androidx.lifecycle.J currentFolder = new androidx.lifecycle.J();
    public final androidx.lifecycle.J folderItems = new androidx.lifecycle.J();
    /**
     * folderName defaults to the string "folder" and isLoading starts FALSE. The other two start
     * empty.
     */
    public final androidx.lifecycle.J folderName = new androidx.lifecycle.J("folder");
    public final androidx.lifecycle.J isLoading = new androidx.lifecycle.J(Boolean.FALSE);
}
