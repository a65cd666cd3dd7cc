package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Even gaps in a grid of columnCount columns: space pixels between the cells and along the edges.
 * The column count must match the layout manager's span count.
 */
class GridSpacingItemDecoration(private val columnCount: Int, private val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val column = position % columnCount
        outRect.left = space - column * space / columnCount
        outRect.right = (column + 1) * space / columnCount
        if (position < columnCount) outRect.top = space
        outRect.bottom = space
    }
}
