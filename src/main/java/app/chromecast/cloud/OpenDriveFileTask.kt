package app.chromecast.cloud

import com.google.api.services.drive.Drive
import host.ActivityHost
import solmenia.app.chromecast.application.CastApplication
import solmenia.app.chromecast.models.GoogleDriveItem
import java.io.File
import java.io.FileOutputStream

/**
 * Downloads a Drive file into the app's cache under the name DriveFileCaster casts from. The
 * download reports its progress, and its end, through TaskCallbackWrapper.
 */
class OpenDriveFileTask(
    val item: GoogleDriveItem,
    val viewModel: DriveAuthViewModel,
    val listener: ActivityHost?,
    val drive: Drive,
    val completion: Any?
) {
    fun run() {
        val uuid = item.id.replace("-", "").replace(" ", "").replace("_", "")
        val file = File(CastApplication.instance.cacheDir.toString() + File.separator + uuid + "." + item.fileExtension)
        try {
            val request = drive.files().get(item.id)
            request.mediaHttpDownloader.setProgressListener(TaskCallbackWrapper(viewModel, 0, item, listener))
            FileOutputStream(file).use { request.executeMediaAndDownloadTo(it) }
        } catch (e: Exception) {
            // A failed download clears the busy flag, which hides the progress dialog.
            e.printStackTrace()
            viewModel.downloading.postValue(false)
        }
    }
}
