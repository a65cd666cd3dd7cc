/*
 * Handles one Rx result of PhotosViewModel.loadMedia. The (append, owner) constructor sets which 0
 * for a GGPhotoList page, and the (owner, append) one sets which 1 for an error. Both branches
 * clear loadingFlag.
 */
package app.chromecast.cloud

import solmenia.app.chromecast.models.GGPhotoList

class MediaListCallback : (Any?) -> Any {
    val which: Int
    val owner: PhotosViewModel
    val append: Boolean

    constructor(owner: PhotosViewModel, append: Boolean) {
        which = 1
        this.owner = owner
        this.append = append
    }

    constructor(append: Boolean, owner: PhotosViewModel) {
        which = 0
        this.owner = owner
        this.append = append
    }

    override fun invoke(result: Any?): Any {
        val items = owner.mediaList
        if (which == 0) {
            val resp = result as GGPhotoList
            if (append) {
                // Appending copies the current list and adds the new page, so 20 items plus 25
                // gives 45. The !! needs an earlier first page in mediaList.
                val cur = (items.value!! as Collection<*>).toMutableList()
                cur.addAll(resp.mediaItems)
                items.value = cur
            } else {
                items.value = resp.mediaItems
                owner.emptyFlag.value = resp.mediaItems.isEmpty()
            }
            owner.nextPageToken = resp.nextPageToken
            owner.loadingFlag.value = false
        } else {
            val e = result as Throwable
            owner.loadingFlag.value = false
            if (!append) owner.emptyFlag.value = true
            e.printStackTrace()
        }
        return Unit
    }
}
