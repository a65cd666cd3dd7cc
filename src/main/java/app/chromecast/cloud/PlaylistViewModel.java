package app.chromecast.cloud;

import java.util.ArrayList;

import io.realm.Realm;
import io.realm.Sort;
import solmenia.app.chromecast.models.IPTVPlaylist;

public final class PlaylistViewModel extends BaseViewModel {
    /**
     * Mutable and non-final, so callers may replace the whole list, not only edit it.
     */
    public ArrayList<IPTVPlaylist> items = new ArrayList<>();

    /**
     * Loads the saved playlists, newest first, into items. The list is refilled in place, so an
     * adapter built on items sees the reload.
     */
    public void fetchData() {
        ArrayList<IPTVPlaylist> playlists = new ArrayList<>();
        // Closing the Realm ends the read; copyFromRealm detaches each playlist so it stays
        // readable after the close.
        try (Realm realm = Realm.getDefaultInstance()) {
            for (IPTVPlaylist playlist : realm.where(IPTVPlaylist.class).sort("created", Sort.DESCENDING).findAll()) {
                playlists.add(realm.copyFromRealm(playlist));
            }
        }
        items.clear();
        items.addAll(playlists);
    }
}
