package solmenia.app.chromecast.models

/**
 * One page of web image search results.
 */
data class GGImageList(val items: List<GGImageItem>)
