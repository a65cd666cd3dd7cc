/*
 * Immutable description of one Google Drive file; thumbnail, extension and permission list may be
 * null.
 */
package solmenia.app.chromecast.models

import com.google.api.services.drive.model.Permission

data class GoogleDriveItem(
    val id: String,
    val name: String,
    val thumbnailLink: String?,
    val mimeType: String,
    val fileExtension: String?,
    val permissions: MutableList<Permission>?
)
