package app.storage

/**
 * Told which photo or video of MediaItemAdapter's list was tapped: its id (the adapter has no
 * item ids, so RecyclerView.NO_ID) and its position in the list.
 */
fun interface MediaDeviceHandler {
    fun invoke(id: Long?, pos: Int)
}
