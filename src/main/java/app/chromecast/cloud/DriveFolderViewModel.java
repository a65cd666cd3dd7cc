package app.chromecast.cloud;

import androidx.lifecycle.ViewModel;

/**
 * All three holders are created with no initial value.
 */
public final class DriveFolderViewModel extends ViewModel {
    public final androidx.lifecycle.J folderData = new androidx.lifecycle.J();
    public final androidx.lifecycle.J fileData = new androidx.lifecycle.J();
    public final androidx.lifecycle.J pathData = new androidx.lifecycle.J();
}
