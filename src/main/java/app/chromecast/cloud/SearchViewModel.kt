/*
 * Runs paged Google Custom Search image queries and exposes the results, a loading flag and an
 * empty state as LiveData. A new query resets the list and fetches from position 1. Each
 * successful page with results fetches the next one with append set to true, until at least 25
 * results are held, and no position past 100 is requested.
 */
package app.chromecast.cloud

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ApiClient
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import solmenia.app.chromecast.application.CastApplication
import solmenia.app.chromecast.helpers.NDKNativeKeyHelper
import solmenia.app.chromecast.models.GGImageList

class SearchViewModel : ViewModel() {
    val images = MutableLiveData<List<Any>>()
    val loading = MutableLiveData(false)
    val empty = MutableLiveData(false)
    var query = "Hello"
    // The page request in flight; a new query disposes it, so a late page of the old one is dropped.
    private var request: Disposable? = null
    /**
     * A non-append call with the same query and a non-empty list returns without a request. The
     * same query with an empty list, as after a failure, searches again. Append calls skip this
     * check and leave loading untouched.
     */
    fun search(query: String, append: Boolean) {
        if (!append) {
            val itemsCount = images.value?.size ?: 0
            if (this.query != query || itemsCount == 0) {
                this.query = query
                request?.dispose()
                images.value = emptyList()
                loading.value = true
                empty.value = false
            } else {
                return
            }
        }
        val bundle = Bundle()
        CastApplication.instance.firebaseAnalytics.logEvent("zz_search_image_online", bundle)
        // 1-based position of the first result to request
        val firstPosition = 1 + (images.value?.size ?: 0)
        val loadedCount = firstPosition - 1
        var numPerPage = 9
        // results are only requested up to position 100
        if (loadedCount + numPerPage >= 100) {
            val available = 100 - loadedCount
            if (available < 0) return
            numPerPage = available
        }
        // Each follow-up page replaces request, so dispose cancels the newest page request.
        request = ApiClient.getGoogleApiService().searchImages(
            NDKNativeKeyHelper.getInstance()!!.getNativeGoogleKeyApi(),
            NDKNativeKeyHelper.getInstance()!!.getGoogleCustomSearchCX(),
            this.query,
            numPerPage,
            firstPosition,
            "image"
        ).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                    val items = (it as GGImageList).items
                    if (append) {
                        val list = images.value!!
                        val mutableList = list.toMutableList()
                        mutableList.addAll(items)
                        images.value = mutableList
                    } else {
                        images.value = items
                        empty.value = items.isEmpty()
                    }
                    if (items.isNotEmpty()) {
                        val itemsCount = images.value?.size ?: 0
                        if (itemsCount < 25) {
                            search(this.query, true)
                        }
                    }
                    // loading is cleared after the first page even while follow-up pages are in
                    // flight, since append calls never set it to true.
                    loading.value = false
                },
                {
                    loading.value = false
                    // A failed append keeps the results already shown; only a failed new search
                    // marks the list empty.
                    if (!append) {
                        empty.value = true
                    }
                    it.printStackTrace()
                })
    }

    override fun onCleared() {
        request?.dispose()
    }
}
