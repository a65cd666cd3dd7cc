/*
 * One page of photo items, with an optional token naming the next page.
 */
package solmenia.app.chromecast.models

data class GGPhotoList(val mediaItems: List<GGPhotoItem>, val nextPageToken: String?)
