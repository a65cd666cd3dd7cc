package app.chromecast.cloud;

import androidx.lifecycle.ViewModel;

/**
 * All three holders are created with no initial value.
 */
public final class PhotoViewModel extends ViewModel {
    public final androidx.lifecycle.J photoData = new androidx.lifecycle.J();
    public final androidx.lifecycle.J albumData = new androidx.lifecycle.J();
    public final androidx.lifecycle.J selectionData = new androidx.lifecycle.J();
}
