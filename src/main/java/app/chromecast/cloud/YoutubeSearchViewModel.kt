/*
 * Searches YouTube videos through the Google API client and exposes results, loading and empty
 * flags as LiveData. The constructor builds a search.list request with key, video type, trimmed
 * fields and the device's region, and hands it to a YoutubeSearchPager. search resets state for a
 * new query or keeps it for load-more. It then runs the pager on the IO dispatcher and publishes
 * the outcome back in viewModelScope.
 */
package app.chromecast.cloud

import android.content.Context
import android.os.Build
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.support.YoutubeSearchPager
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.gson.GsonFactory
import com.google.api.services.youtube.YouTube
import solmenia.app.chromecast.application.CastApplication
import solmenia.app.chromecast.helpers.NDKNativeKeyHelper
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class YoutubeSearchViewModel(context: Context) : ViewModel() {
    val results: MutableLiveData<List<Any>> = MutableLiveData()
    val loading: MutableLiveData<Boolean> = MutableLiveData(false)
    val empty:  MutableLiveData<Boolean> = MutableLiveData(false)

    private val pager: YoutubeSearchPager = YoutubeSearchPager()
    /**
     * The starting value cannot block a first search, because the repeat guard also needs existing
     * results. Load-more pages ask for more of this query.
     */
    var lastQuery: String? = "Hello"

    init {
        var queryTerm: String?
        try {
            // An IOException here is caught, so construction still succeeds without
            // pager.searchList being assigned.
            val youtube = YouTube.Builder(NetHttpTransport(),
                GsonFactory.getDefaultInstance(), CloudRequestHelper(context, 3)
            ).setApplicationName("SearchYoutube").build()
            // The apply block runs only if list returns non-null, and searchList then holds the
            // fully configured request.
            pager.searchList = youtube.search()
                .list(listOf("id,snippet"))?.apply {
                    setKey(NDKNativeKeyHelper.getInstance()!!.getNativeGoogleKeyApi())
                    setType(listOf("video"))
                    setFields("items(id/kind,id/videoId,snippet/title,snippet/channelTitle,snippet/thumbnails/medium/url)")
                    // Region comes from the primary locale's country: from API 24 the first entry
                    // of the locale list, before that the single locale field.
                    val regionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        context.resources.configuration.locales[0].country
                    } else {
                        context.resources.configuration.locale.country
                    }
                    setRegionCode(regionCode)
            }
        } catch (e: IOException) {
            queryTerm = "Could not initialize: $e"
        }
    }

    fun search(query: String, isLoadMore: Boolean) {
        // Searching "cats" twice while results are still shown returns early without a request.
        // Otherwise the list is cleared and loading shown before the request starts.
        if (!isLoadMore) {
            val size = results.value?.size ?: 0
            if (lastQuery == query && size > 0) {
                return
            }
            lastQuery = query
            results.value = listOf()
            loading.value = true
            empty.value = false
        }

        // Logged for every request, load-more included, but not for a skipped repeat.
        CastApplication.instance.firebaseAnalytics.logEvent("zz_search_youtube_video", Bundle())

        viewModelScope.launch {
            val runTaskResult = withContext(Dispatchers.IO) {
                val myResult: List<Any> = pager.runSearch(query)
                myResult
            }

            // Load-more expects results to hold a list from an earlier search and appends to it,
            // so 20 shown plus 20 new gives 40. empty is left unchanged.
            if (isLoadMore) {
                val updateList: MutableList<Any> = results.value!!.toMutableList()
                updateList.addAll(runTaskResult)
                results.value = updateList

            } else {
                results.value = runTaskResult
                empty.value = runTaskResult.isEmpty()
            }

            // Cleared on both paths, though only a new search set it to true.
            loading.value = false
        }
    }
}
