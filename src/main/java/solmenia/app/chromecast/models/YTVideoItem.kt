package solmenia.app.chromecast.models

/**
 * One YouTube search result; id is the video id of the watch URL.
 */
data class YTVideoItem(val id: String, val title: String, val channelTitle: String, val thumbnailURL: String)
