package app.chromecast.cloud;

import androidx.lifecycle.ViewModel;

/**
 * Both holders are created with no initial value.
 */
public final class AlbumDetailViewModel extends ViewModel {
    public final androidx.lifecycle.J albumTitle = new androidx.lifecycle.J();
    public final androidx.lifecycle.J albumTracks = new androidx.lifecycle.J();
}
