/*
 * Runs one of two fragment UI steps: kind 0 expands the menu's action view, and any other kind
 * shows the adapter's footer row after the last item.
 */
package app.youtube.callbacks

import solmenia.app.chromecast.ui.fragment.youtube.YouTubeFragment

class YouTubeFragmentTask(val fragment: YouTubeFragment, val kind: Int) :
    Runnable {
    override fun run() {
        when (kind) {
            0 -> fragment.menuItem?.expandActionView()
            else -> {
                with(fragment.youtubeAdapter) {
                    showFooter = true
                    notifyItemInserted(items.size)
                }
            }
        }
    }
}
