package handlers

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.ads.InterstitialAdManager
import app.cast.CastManager
import app.chromecast.cloud.OpenDriveFileTask
import com.kaopiz.kprogresshud.KProgressHUD
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import solmenia.app.chromecast.application.CastApplication
import solmenia.app.chromecast.models.GoogleDriveItem
import solmenia.app.chromecast.models.MediaItem
import solmenia.app.chromecast.ui.activity.MainActivity
import solmenia.app.chromecast.ui.fragment.googledrive.GoogleDriveFragment
import media.MediaKind
import java.util.Locale

// kind selects which observed value of the Google Drive screen this instance reacts to
class GoogleDriveStateHandler(val fragment: GoogleDriveFragment, val kind: Int) : (Any?) -> Any, Observer<Any?> {

    override fun onChanged(value: Any?) {
        invoke(value)
    }

    /**
     * Always returns Unit. p1 must have the type its kind expects, or the cast throws.
     */
    override fun invoke(p1: Any?): Any {
        when (kind) {
            4 -> {
                val b = fragment
                val progress = p1 as Double
                // UI updates are skipped once the fragment has no activity or the activity is
                // finishing.
                if (b.activity == null || b.requireActivity().isFinishing) return Unit
                val progressHUD = b.progressHUD
                // Progress only updates a dialog that is already showing. It never opens one.
                if (!progressHUD.isShowing) return Unit
                val progressHUD2 = b.progressHUD
                progressHUD2.setStyle(KProgressHUD.Style.PIE_DETERMINATE)
                val progressHUD3 = b.progressHUD
                // The fraction becomes a percent and the decimals are dropped: 0.375 gives 37.
                val progressInt = (progress * 100).toInt()
                // A determinate dialog closes itself once progress reaches its max.
                progressHUD3.setProgress(progressInt)
            }
            3 -> {
                val b = fragment
                val visible = p1 as Boolean
                if (b.activity == null || b.requireActivity().isFinishing) return Unit
                if (visible) {
                    val progressHUD = b.progressHUD
                    // Each new showing starts at 0.
                    progressHUD.setProgress(0)
                    val progressHUD2 = b.progressHUD
                    progressHUD2.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    val progressHUD3 = b.progressHUD
                    if (!progressHUD3.isShowing) {
                        progressHUD3.show()
                    }
                } else {
                    val progressHUD = b.progressHUD
                    progressHUD.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    val progressHUD2 = b.progressHUD
                    progressHUD2.dismiss()
                }
            }
            2 -> {
                p1 as Boolean
                val b = fragment
                val activity = b.activity
                if (activity != null) {
                    // The observed value is not used. The menu is rebuilt so the signed-in items
                    // are redrawn.
                    activity.invalidateOptionsMenu()
                }
            }
            1 -> {
                p1 as Boolean
                val b = fragment
                val listener = b.listener
                // Without a listener, the toolbar title is not updated.
                if (listener == null) return Unit
                val t = b.viewModel.getRootFolderName()
                (listener as MainActivity).setToolbarTitle(t)
            }
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val list = p1 as List<GoogleDriveItem>
                fragment.googleDriveAdapter.submitList(list)
            }
            else -> {
                val index = p1 as Int
                val b = fragment
                val itemList = b.viewModel.status.value as List<*>?
                if (itemList != null && index < itemList.size) {
                    val item = itemList[index] as GoogleDriveItem
                    if (item.mimeType.contains("folder")) {
                        val d = b.viewModel
                        val folderIdStr = item.id
                        // The old list and empty flag are reset, and the folder id and name are
                        // pushed, before the load starts. This keeps the two stacks in step with
                        // the screen.
                        d.status.value = ArrayList<Any?>()
                        d.emptyFlag.value = false
                        d.folderIds.add(folderIdStr)
                        d.loadFiles(folderIdStr)
                        val d2 = b.viewModel
                        d2.folderNames.add(item.name)
                        val listener = b.listener
                        if (listener != null) {
                            (listener as MainActivity).setToolbarTitle(item.name)
                        }
                        val k = InterstitialAdManager.instance!!
                        val i = b.requireActivity()
                        k.showWithFrequencyCap(i)
                    } else if (CastManager.isConnected()) {
                        val permissions = item.permissions
                        // Only images shared with "anyone" are cast straight from a
                        // drive.google.com URL built from the item id. That path returns early
                        // with no file task and no ad.
                        if (permissions != null && item.mimeType.contains("image/") && CastManager.isChromecast()) {
                            val hasMatch = permissions.any { it.type == "anyone" }
                            if (hasMatch) {
                                val url = java.lang.String.format(Locale.US, "https://drive.google.com/uc?id=%s", item.id)
                                CastManager.castMedia(MediaItem(item.name, url, item.thumbnailLink, MediaKind.IMAGE))

                                val bundle = Bundle()
                                val eventName = "zz_cast_photo_gg_drive".take(40)
                                CastApplication.instance.firebaseAnalytics.logEvent(eventName, bundle)
                                return Unit
                            }
                        }

                        val d3 = b.viewModel
                        val listener = b.listener
                        val service = d3.drive
                        if (service != null) {
                            // errorFlag is set before the task launches. The job is kept in
                            // authJob.
                            d3.errorFlag.value = true
                            val viewModelScope = d3.viewModelScope
                            d3.authJob = viewModelScope.launch(Dispatchers.IO) {
                                OpenDriveFileTask(item, d3, listener, service, null).run()
                            }
                        }

                        // The ad is shown whether or not a drive service existed.
                        val k = InterstitialAdManager.instance
                        if (k != null) {
                            val i2 = b.requireActivity()
                            k.showInterstitial(i2, false, null)
                        }
                    } else {
                        // Without a cast connection, the device list opens instead.
                        val listener = b.listener
                        if (listener != null) {
                            (listener as MainActivity).openDeviceList(true, true)
                        }
                    }
                }
            }
        }
        return Unit
    }
}
