/*
 * Reacts to one piece of Google Drive screen state, chosen by kind. Kind 4 shows a fraction as
 * percent progress, 3 shows or hides the progress dialog, 2 rebuilds the options menu, 1 sets the
 * toolbar to the root folder name, and 0 submits the file list. Any other kind opens the item at a
 * tapped index. As both a LiveData Observer and a function, it can be registered as an observer or
 * called as a lambda; onChanged just forwards to invoke.
 */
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
     * Always returns Unit. value must have the type its kind expects, or the cast throws.
     */
    override fun invoke(value: Any?): Any {
        when (kind) {
            4 -> {
                // Updates only a dialog that is already showing and switches it to a pie; the
                // fraction is truncated to a percent, so 0.425 gives 42 and 0.999 gives 99.
                val progress = value as Double
                if (fragment.activity == null || fragment.requireActivity().isFinishing) return Unit
                val progressHUD = fragment.progressHUD
                if (!progressHUD.isShowing) return Unit
                progressHUD.setStyle(KProgressHUD.Style.PIE_DETERMINATE)
                val progressInt = (progress * 100).toInt()
                progressHUD.setProgress(progressInt)
            }
            3 -> {
                val visible = value as Boolean
                if (fragment.activity == null || fragment.requireActivity().isFinishing) return Unit
                if (visible) {
                    val progressHUD = fragment.progressHUD
                    // Each new showing starts at 0.
                    progressHUD.setProgress(0)
                    // Resetting to spin here means only kind 4 progress updates turn the dialog
                    // into a pie again.
                    progressHUD.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    if (!progressHUD.isShowing) {
                        progressHUD.show()
                    }
                } else {
                    val progressHUD = fragment.progressHUD
                    progressHUD.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    progressHUD.dismiss()
                }
            }
            2 -> {
                // The cast only checks the type; the value itself is unused, and the menu is
                // rebuilt either way.
                value as Boolean
                val activity = fragment.activity
                if (activity != null) {
                    activity.invalidateOptionsMenu()
                }
            }
            1 -> {
                value as Boolean
                val listener = fragment.listener
                if (listener == null) return Unit
                (listener as MainActivity).setToolbarTitle(fragment.viewModel.getRootFolderName())
            }
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val list = value as List<GoogleDriveItem>
                fragment.googleDriveAdapter.submitList(list)
            }
            else -> {
                val index = value as Int
                // A missing list or an index past its end is ignored.
                val itemList = fragment.viewModel.files.value as List<*>?
                if (itemList != null && index < itemList.size) {
                    val item = itemList[index] as GoogleDriveItem
                    if (item.mimeType.contains("folder")) {
                        val viewModel = fragment.viewModel
                        val folderId = item.id
                        // Entering a folder empties the list and clears the empty flag before
                        // loading; the folder id and name are appended to the view model's id and
                        // name lists.
                        viewModel.files.value = ArrayList<Any?>()
                        viewModel.emptyFlag.value = false
                        viewModel.folderIds.add(folderId)
                        viewModel.loadFiles(folderId)
                        viewModel.folderNames.add(item.name)
                        val listener = fragment.listener
                        if (listener != null) {
                            (listener as MainActivity).setToolbarTitle(item.name)
                        }
                        // The !! throws when no ad manager instance exists, unlike the
                        // null-checked call further down.
                        InterstitialAdManager.instance!!.showWithFrequencyCap(fragment.requireActivity())
                    } else if (CastManager.isConnected()) {
                        val permissions = item.permissions
                        // Only Chromecast images whose permissions include type anyone are cast
                        // straight from a Drive URL built from the id. This path logs an analytics
                        // event and returns before the download task and the ad.
                        if (permissions != null && item.mimeType.contains("image/") && CastManager.isChromecast()) {
                            val hasMatch = permissions.any { it.type == "anyone" }
                            if (hasMatch) {
                                val url = java.lang.String.format(Locale.US, "https://drive.google.com/uc?id=%s", item.id)
                                CastManager.castMedia(MediaItem(item.name, url, item.thumbnailLink, MediaKind.IMAGE))

                                val bundle = Bundle()
                                val eventName = "zz_cast_photo_gg_drive"
                                CastApplication.instance.firebaseAnalytics.logEvent(eventName, bundle)
                                return Unit
                            }
                        }

                        val viewModel = fragment.viewModel
                        val listener = fragment.listener
                        val service = viewModel.drive
                        if (service != null) {
                            // downloading is set before the task launches. The job is kept in
                            // authJob.
                            viewModel.downloading.value = true
                            val viewModelScope = viewModel.viewModelScope
                            // viewModelScope cancels the job when the view model is cleared; the
                            // task gets the item, view model, listener and Drive service.
                            viewModel.authJob = viewModelScope.launch(Dispatchers.IO) {
                                OpenDriveFileTask(item, viewModel, listener, service, null).run()
                            }
                        }

                        // The ad is tried even when no Drive service exists and no task was
                        // launched.
                        val adManager = InterstitialAdManager.instance
                        if (adManager != null) {
                            adManager.showInterstitial(fragment.requireActivity(), false, null)
                        }
                    } else {
                        // Without a cast connection, the device list opens instead.
                        val listener = fragment.listener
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
