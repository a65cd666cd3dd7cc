/*
 * Applies one page of image search results to SearchViewModel, either appending to the list or
 * replacing it. It requests further pages while fewer than 25 entries are held, then clears the
 * loading flag.
 */
package app.chromecast.cloud

import solmenia.app.chromecast.models.GGImageList

class SearchResultHandler(private val viewModel: SearchViewModel, private val append: Boolean) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        val items = (result as GGImageList).items
        if (append) {
            val list = viewModel.images.value!!
            val mutableList = list.toMutableList()
            mutableList.addAll(items)
            viewModel.images.value = mutableList
        } else {
            viewModel.images.value = items
            // empty changes only on a replacing page; appended pages leave it as it was.
            viewModel.empty.value = items.isEmpty()
        }
        if (items.isNotEmpty()) {
            val itemsCount = viewModel.images.value?.size ?: 0
            // keep loading pages until the list has enough entries
            if (itemsCount < 25) {
                viewModel.search(viewModel.query, true)
            }
        }
        viewModel.loading.value = false
    }
}
