/*
 * Lets playlist rows be swiped left, while dragging is never accepted because onMove returns
 * false. A finished swipe removes the row's playlist from the view model list, deletes the Realm
 * object with the same id, and then notifies the adapter. While a row is moving, onChildDraw
 * paints the background and icon into the strip the row uncovers.
 */
package app.iptv.listeners

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.ColorDrawable

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import io.realm.Realm

import solmenia.app.chromecast.R
import solmenia.app.chromecast.models.IPTVPlaylist
import solmenia.app.chromecast.ui.fragment.iptv.IPTVFragment

/**
 * Paints a red background and a delete icon behind rows being swiped left, and deletes the
 * playlist of a row swiped away.
 */
class SwipeDeleteCallback(context: Context, private val fragment: IPTVFragment) : ItemTouchHelper.Callback() {
    private var swipeFlags = ItemTouchHelper.LEFT
    private val deleteIcon = ContextCompat.getDrawable(context, R.drawable.ic_svg_delete)
    /**
     * Without a drawable both sizes are 0, and the icon steps below do nothing.
     */
    private val iconWidth = deleteIcon?.intrinsicWidth ?: 0
    private val iconHeight = deleteIcon?.intrinsicHeight ?: 0
    private val background = ColorDrawable()
    private val backgroundColor = Color.parseColor("#f44336")
    private val clearPaint = Paint().apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }
    
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // The row at position 10 gets no flags and cannot be swiped. Every other row gets LEFT in
        // the idle byte and in the swipe byte (shifted 8 bits), which equals makeMovementFlags(0,
        // LEFT).
        return if (viewHolder.bindingAdapterPosition == 10)
            0
        else
            swipeFlags or (swipeFlags shl 8)
    }
    
    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = false

    /**
     * Removes the playlist from the list the adapter shows and from the database.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val position = viewHolder.bindingAdapterPosition
        // While the holder is being removed or rebound its position is unknown, so nothing is
        // deleted.
        if (position == RecyclerView.NO_POSITION) return
        // The list shrinks before notifyItemRemoved so the adapter's count already matches when it
        // is notified.
        val playlist = fragment.viewModel.items.removeAt(position)
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction {
                // The stored object is looked up again by id; if none matches, findFirst gives
                // null and nothing is deleted.
                it.where(IPTVPlaylist::class.java).equalTo("id", playlist.id).findFirst()?.deleteFromRealm()
            }
        }
        fragment.iptvAdapter.notifyItemRemoved(position)
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        val itemView = viewHolder.itemView
        val itemHeight = itemView.bottom - itemView.top
        // A zero offset with no active touch means the swipe was let go and the row returned to
        // its place.
        val isCanceled = dX == 0f && !isCurrentlyActive
        
        if (isCanceled) {
            c.drawRect(
                itemView.right + dX,
                itemView.top.toFloat(),
                itemView.right.toFloat(),
                itemView.bottom.toFloat(),
                clearPaint
            )
            // The base class still has to apply the offset to the row before drawing stops here.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
            return
        }
        
        // Draw the red delete background
        background.color = backgroundColor
        // dX is negative while swiping left, so with dX = -150 the red strip covers the rightmost
        // 150 pixels.
        background.setBounds(itemView.right + dX.toInt(), itemView.top, itemView.right, itemView.bottom)
        background.draw(c)
        
        // Calculate position of delete icon
        val deleteIconTop = itemView.top + (itemHeight - iconHeight) / 2
        // The right margin equals the top gap. A 100 high row with a 24 high, 24 wide icon gives a
        // margin of 38, so the icon spans from right - 62 to right - 38.
        val deleteIconMargin = (itemHeight - iconHeight) / 2
        val deleteIconLeft = itemView.right - deleteIconMargin - iconWidth
        val deleteIconRight = itemView.right - deleteIconMargin
        val deleteIconBottom = deleteIconTop + iconHeight
        
        // Draw the delete icon
        deleteIcon?.setBounds(deleteIconLeft, deleteIconTop, deleteIconRight, deleteIconBottom)
        deleteIcon?.draw(c)
        
        // The base class moves the row by dX, which uncovers the background and icon drawn above.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }
}
