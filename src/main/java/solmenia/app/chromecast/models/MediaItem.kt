package solmenia.app.chromecast.models

import media.MediaKind
import java.io.Serializable

/**
 * One castable item: a local file path or a URL, with its display name and thumbnail.
 */
open class MediaItem(
    open val name: String?,
    open val path: String,
    open val thumbnailPath: String?,
    open val itemType: MediaKind,
) : Serializable {
    fun isAudio(): Boolean = itemType == MediaKind.AUDIO
}
