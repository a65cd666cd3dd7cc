/*
 * Immutable Dropbox entry: a name, pathLower and a folder flag.
 */
package solmenia.app.chromecast.models

data class DropboxItem(
    val name: String,
    val pathLower: String,
    val isFolder: Boolean,
)
