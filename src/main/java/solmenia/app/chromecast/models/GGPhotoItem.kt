/*
 * Immutable record of one photo: identifier, file name, base URL and MIME type.
 */
package solmenia.app.chromecast.models

data class GGPhotoItem(val id: String, val filename: String, val baseUrl: String, val mimeType: String)
