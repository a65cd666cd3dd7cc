package app.drive

/**
 * Told which Drive file of MediaItemAdapter's list was tapped: its id and its position in the list.
 */
fun interface DriveItemHandler {
    fun invoke(id: String?, pos: Int)
}
