/*
 * Extends MediaItem by overriding its four properties and adding optional duration and video-size
 * strings.
 */
package solmenia.app.chromecast.models

import media.MediaKind

data class MediaDevice(override val name: String?, override val path: String, override val thumbnailPath: String?, val duration: String?, val videoSize: String?, override val itemType: MediaKind) : MediaItem(name, path, thumbnailPath, itemType)
