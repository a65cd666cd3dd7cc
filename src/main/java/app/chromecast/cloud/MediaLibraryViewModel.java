package app.chromecast.cloud;

import androidx.lifecycle.ViewModel;

public final class MediaLibraryViewModel extends ViewModel {
    public final androidx.lifecycle.J albumsData = new androidx.lifecycle.J();
    public final androidx.lifecycle.J artistsData = new androidx.lifecycle.J();
    public final androidx.lifecycle.J tracksData = new androidx.lifecycle.J();
    /**
     * Starts at -1L, a Long, so readers must unbox it as Long, not Integer.
     */
    public final androidx.lifecycle.J selectedId = new androidx.lifecycle.J(-1L);
}
