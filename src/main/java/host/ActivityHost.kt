package host

import solmenia.app.chromecast.models.M3UItem
import solmenia.app.chromecast.models.MediaItem

/**
 * What the screens ask of the activity that hosts them (MainActivity).
 */
interface ActivityHost {
    /** A song was tapped; its list follows through onSelectMediaSource. */
    fun onSelectSong(id: Long?)

    /** A photo or video was tapped; its list follows through onSelectMediaSource. */
    fun onSelectMedia(id: Long?, isPhoto: Boolean, pos: Int)

    /** The list the tapped item belongs to, and its position in it. */
    fun onSelectMediaSource(items: List<Any?>, pos: Int)

    fun playMediaAt(items: ArrayList<MediaItem>, index: Int)

    fun previewImage(url: String)

    fun castIPTVChannel(channel: M3UItem)

    /** Opens the upgrade screen for a user who isn't premium. */
    fun showUpgradeIfNeeded()
}
