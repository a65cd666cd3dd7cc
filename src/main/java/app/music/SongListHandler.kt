package app.music

/**
 * Told which song of MediaItemAdapter's list was tapped: its id and its position in the list.
 */
fun interface SongListHandler {
    fun invoke(id: Long?, pos: Int)
}
