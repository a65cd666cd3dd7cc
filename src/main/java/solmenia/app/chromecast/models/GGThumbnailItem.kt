/*
 * Wraps a single thumbnail link string as an immutable value.
 */
package solmenia.app.chromecast.models

data class GGThumbnailItem(val thumbnailLink: String)
