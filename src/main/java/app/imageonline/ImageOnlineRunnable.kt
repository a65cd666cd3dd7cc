/*
 * Runs one of two UI steps for ImageOnlineFragment: kind 0 expands the menu item's action view
 * when one exists, and any other kind shows the adapter's loading footer.
 */
package app.imageonline

import solmenia.app.chromecast.ui.fragment.imageonline.ImageOnlineFragment

class ImageOnlineRunnable(
    val fragment: ImageOnlineFragment,
    val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val item = fragment.menuItem
                if (item != null) {
                    item.expandActionView()
                }
            }
            else -> {
                // shows the loading footer after the current items
                val adapter = fragment.imageOnlineAdapter
                adapter.showFooter = true
                val items = adapter.items
                // The footer row goes at index items.size, right after the last item, the same
                // index ImageOnlineCallback later removes.
                adapter.notifyItemInserted(items.size)
            }
        }
    }
}
