package solmenia.app.chromecast.models

/**
 * One web image search result: its title, the full image link and the thumbnail.
 */
data class GGImageItem(val title: String, val link: String, val image: GGThumbnailItem)
