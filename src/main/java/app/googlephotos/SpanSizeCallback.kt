package app.googlephotos

import androidx.recyclerview.widget.GridLayoutManager
import app.adapters.CloudMediaAdapter
import solmenia.app.chromecast.ui.fragment.googlephotos.GooglePhotosFragment

/**
 * The Google Photos grid: an item takes one of the 3 columns, the loading footer the whole row.
 */
class SpanSizeCallback(val fragment: GooglePhotosFragment, val kind: Int) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        return if (fragment.googlePhotosAdapter.getItemViewType(position) != CloudMediaAdapter.VIEW_TYPE_ITEM) 3 else 1
    }
}
