package app.chromecast.cloud;

import androidx.lifecycle.ViewModel;

/**
 * Both holders are created with no initial value, unlike BaseViewModel's flags.
 */
public final class MediaSelectionViewModel extends ViewModel {
    public final androidx.lifecycle.J titleData = new androidx.lifecycle.J();
    public final androidx.lifecycle.J selectionData = new androidx.lifecycle.J();
}
