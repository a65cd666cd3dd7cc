/*
 * Casts a Drive file from the cache path whose name is the item's id with dashes, spaces and
 * underscores removed, plus its file extension. It acts only while driveViewModel.downloading
 * holds true. Images go straight to CastManager, while video and audio go to the main activity as
 * a one-item list played from index 0. Each kind logs its own analytics event, and downloading is
 * then set false.
 */
package app.chromecast.cloud

import android.os.Bundle
import app.cast.CastManager
import solmenia.app.chromecast.application.CastApplication
import solmenia.app.chromecast.models.GoogleDriveItem
import solmenia.app.chromecast.models.MediaItem
import solmenia.app.chromecast.ui.activity.MainActivity
import java.io.File
import host.ActivityHost
import media.MediaKind

class DriveFileCaster(val driveViewModel: DriveAuthViewModel,
    val driveItem: GoogleDriveItem,
    val contentListener: ActivityHost?) {

    fun run() {
        // A null downloading value ends the run at once, and false skips the cast too.
        val isPending = driveViewModel.downloading.value ?: return
        val uuid = driveItem.id.replace("-", "").replace(" ", "").replace("_", "")
        val cachedPath = CastApplication.instance.cacheDir.toString() + File.separator + uuid + "." + driveItem.fileExtension
        if (isPending) {
            var fileType: MediaKind = MediaKind.IMAGE
            // The kind comes from the MIME type: "video/" gives VIDEO, else "audio/" gives AUDIO,
            // and anything else, such as "application/pdf", stays IMAGE.
            if (driveItem.mimeType.contains("video/")) {
                fileType = MediaKind.VIDEO
            } else if (driveItem.mimeType.contains("audio/")) {
                fileType = MediaKind.AUDIO
            }

            val castableMedia = MediaItem(driveItem.name, cachedPath, driveItem.thumbnailLink, fileType)

            if (fileType == MediaKind.IMAGE) {
                CastManager.castMedia(castableMedia)
                val eventName = "zz_cast_photo_gg_drive"
                val bundle = Bundle()
                CastApplication.instance.firebaseAnalytics.logEvent(eventName, bundle)
            } else {
                // With no contentListener nothing plays, yet the event is still logged and
                // downloading cleared.
                contentListener?.let {
                    val mediaListToCast = arrayListOf(castableMedia)
                    (it as MainActivity).playMediaAt(mediaListToCast, 0)
                }
                if (fileType == MediaKind.VIDEO) {
                    val eventName = "zz_cast_video_gg_drive"
                    val bundle = Bundle()
                    CastApplication.instance.firebaseAnalytics.logEvent(eventName, bundle)
                } else {
                    val eventName = "zz_cast_audio_gg_drive"
                    val bundle = Bundle()
                    CastApplication.instance.firebaseAnalytics.logEvent(eventName, bundle)
                }
            }
            driveViewModel.downloading.value = false
        }
    }
}
