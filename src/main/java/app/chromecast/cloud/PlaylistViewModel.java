package app.chromecast.cloud;

import java.util.ArrayList;

public final class PlaylistViewModel extends BaseViewModel {
    /**
     * Mutable and non-final, so callers may replace the whole list, not only edit it.
     */
    public ArrayList items = new ArrayList();
}
