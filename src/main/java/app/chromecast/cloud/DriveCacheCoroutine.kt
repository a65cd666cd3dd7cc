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

class DriveCacheCoroutine(val driveViewModel: DriveAuthViewModel,
    val drivePhotoItem: GoogleDriveItem,
    val contentListener: ActivityHost?) {

    fun run() {
        val isPending = driveViewModel.errorFlag.value ?: return
        val uuid = drivePhotoItem.id.replace("-", "").replace(" ", "").replace("_", "")
        val mCachedFile = CastApplication.instance.cacheDir.toString() + File.separator + uuid + "." + drivePhotoItem.fileExtension
        if (isPending) {
            var fileType: MediaKind = MediaKind.IMAGE
            if (drivePhotoItem.mimeType.contains("video/")) {
                fileType = MediaKind.VIDEO
            } else if (drivePhotoItem.mimeType.contains("audio/")) {
                fileType = MediaKind.AUDIO
            }

            val castableMedia = MediaItem(drivePhotoItem.name, mCachedFile, drivePhotoItem.thumbnailLink, fileType)

            if (fileType == MediaKind.IMAGE) {
                CastManager.castMedia(castableMedia)
                val zzLogName = "zz_cast_photo_gg_drive".take(40)
                val bundle = Bundle()
                CastApplication.instance.firebaseAnalytics.logEvent(zzLogName, bundle)
            } else {
                contentListener?.let {
                    val mediaListToCast = arrayListOf(castableMedia)
                    (it as MainActivity).playMediaAt(mediaListToCast, 0)
                }
                if (fileType == MediaKind.VIDEO) {
                    val zzLogName = "zz_cast_video_gg_drive".take(40)
                    val bundle = Bundle()
                    CastApplication.instance.firebaseAnalytics.logEvent(zzLogName, bundle)
                } else {
                    val zzLogName = "zz_cast_audio_gg_drive".take(40)
                    val bundle = Bundle()
                    CastApplication.instance.firebaseAnalytics.logEvent(zzLogName, bundle)
                }
            }
            driveViewModel.errorFlag.value = false
        }
    }
}
