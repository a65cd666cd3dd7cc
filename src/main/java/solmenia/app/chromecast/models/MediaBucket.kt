/*
 * Counts media of one kind under an optional id, name and cover path.
 */
package solmenia.app.chromecast.models

import media.MediaKind

data class MediaBucket(
        val id: String?,
        val name: String?,
        val coverImagePath: String?,
        val mediaCount: Int,
        val itemType: MediaKind
)
