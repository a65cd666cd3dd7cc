package scroll

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks for the next page when the list is scrolled to within visibleThreshold rows of its end.
 * listener gets the page number (1 for the first page after the one shown at start). isLoading
 * holds further requests until the caller clears it; setLoadComplete stops them for good.
 */
class ScrollListener() : RecyclerView.OnScrollListener() {
    var layoutManager: LinearLayoutManager? = null
    var visibleThreshold = 5
    var listener: ((Int) -> Any?)? = null
    var isLoading = false
    private var complete = false
    private var page = 0

    constructor(layoutManager: LinearLayoutManager) : this() {
        this.layoutManager = layoutManager
    }

    fun setLoadComplete() {
        complete = true
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val manager = layoutManager ?: return
        if (isLoading || complete || dy <= 0) return
        if (manager.findLastVisibleItemPosition() + visibleThreshold >= manager.itemCount) {
            isLoading = true
            page++
            listener?.invoke(page)
        }
    }
}
