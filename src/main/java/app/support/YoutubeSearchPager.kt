package app.support

import com.google.api.services.youtube.YouTube
import solmenia.app.chromecast.models.YTVideoItem
import java.io.IOException

/**
 * Runs the prepared YouTube search request page by page: the same query goes on with the next
 * page token, a new query starts at the first page.
 */
class YoutubeSearchPager {
    var searchList: YouTube.Search.List? = null
    private var query: String? = null
    private var nextPageToken: String? = null

    /** The videos of the next page of query (empty without a request or on a failed request). */
    fun runSearch(query: String): List<Any> {
        val request = searchList ?: return emptyList()
        if (query != this.query) {
            this.query = query
            nextPageToken = null
        }
        return try {
            val response = request.setQ(query).setPageToken(nextPageToken).execute()
            nextPageToken = response.nextPageToken
            response.items.orEmpty().map {
                YTVideoItem(it.id.videoId, it.snippet.title, it.snippet.channelTitle, it.snippet.thumbnails.medium.url)
            }
        } catch (e: IOException) {
            e.printStackTrace()
            emptyList()
        }
    }
}
