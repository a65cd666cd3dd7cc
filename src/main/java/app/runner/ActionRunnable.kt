/*
 * Runs one deferred action on an untyped target, picking the branch by the integer kind and
 * casting the target to the class that branch expects, so a kind paired with the wrong target
 * throws ClassCastException when run. Branches reach into the target's own bindings, adapters,
 * view models and listeners, and kind 9 also uses the shared CastManager.mediaControl. Any kind
 * other than 0 and 2 through 10, including 1, falls to the else branch and is treated as an
 * interstitial ad manager.
 */
package app.runner

import android.app.NotificationManager
import android.view.View
import app.ads.InterstitialAdManager
import app.cast.CastManager
import app.chromecast.cloud.CountdownViewModel
import app.chromecast.cloud.DriveAuthViewModel
import app.chromecast.cloud.CastControlViewModel
import solmenia.app.chromecast.services.AppService
import solmenia.app.chromecast.ui.activity.MainActivity
import solmenia.app.chromecast.ui.activity.SettingsActivity
import solmenia.app.chromecast.ui.activity.UpgradePremiumActivity
import solmenia.app.chromecast.ui.activity.UpgradePremiumOptionsActivity
import solmenia.app.chromecast.ui.fragment.googledrive.GoogleDriveFragment
import solmenia.app.chromecast.ui.fragment.googlephotos.GooglePhotosFragment
import solmenia.app.chromecast.ui.fragment.home.HomeFragment
import host.ActivityHost

// Runs one of several deferred actions on the target, chosen by kind.
public class ActionRunnable(private val target: Any, private val kind: Int) : Runnable {
        override fun run() {
            when (kind) {
                // Tears the service down in order: cancel notification id 50, leave the foreground
                // state and drop its notification, then stop the service itself.
                0 -> {
                    val t = target as AppService
                    (t.notificationHelper.notificationManager as NotificationManager).cancel(50)
                    t.stopForeground(true)
                    t.stopSelf()
                }

                2 ->
                    (target as SettingsActivity).refreshSettingsState()
                3 ->
                    (target as UpgradePremiumActivity).binding.backButton.visibility =
                        View.VISIBLE
                4 ->
                    (target as UpgradePremiumOptionsActivity).binding.backButton.visibility =
                        View.VISIBLE
                5 -> {
                    val fragment = target as GoogleDriveFragment
                    val activity = fragment.listener
                    // With no listener attached the toolbar title is left unchanged; otherwise the
                    // root folder name from the view model becomes the title.
                    if (activity != null) {
                        val title = fragment.viewModel
                            .getRootFolderName()
                        (activity as MainActivity).setToolbarTitle(
                            title
                        )
                    }
                }
                // The footer flag is set before the insert is announced, at position items.size,
                // the slot after the last item (10 for a 10-item list).
                6 -> {
                    (target as GooglePhotosFragment).googlePhotosAdapter.showFooter =
                        true
                    (target as GooglePhotosFragment).googlePhotosAdapter.notifyItemInserted(
                        (target as GooglePhotosFragment).googlePhotosAdapter.items.size
                    )
                }
                7 -> {
                    (target as HomeFragment).updateCastViews()
                }
                8 -> {
                    // The cast throws if the value is null.
                    val paused = (target as CountdownViewModel).paused.value as Boolean
                    // Ready is only switched on while paused; when not paused the branch changes
                    // nothing.
                    if (paused) {
                        (target as CountdownViewModel).ready.value = true
                    }
                }
                9 -> {
                    // Every mediaControl call is skipped through the safe call when no control
                    // exists. Position is always requested, while duration is requested only when
                    // pendingSeek is negative.
                    val vm = target as CastControlViewModel
                    CastManager.mediaControl?.getPosition(vm.positionListener)
                    if (vm.pendingSeek < 0) {
                        CastManager.mediaControl?.getDuration(vm.durationListener)
                    }
                    CastManager.mediaControl?.let {
                        // The isPlayStateSubscribed flag keeps the state listener from being
                        // subscribed more than once.
                        if (!vm.isPlayStateSubscribed) {
                            it.subscribePlayState(vm.stateListener)
                            vm.isPlayStateSubscribed = true
                        }
                    }
                    // Ticking restarts only when isTicking is already true.
                    if (vm.isTicking) vm.startTicking()
                }
                10 -> (target as DriveAuthViewModel).loadFiles("root")
                else -> {
                    (target as InterstitialAdManager).let { manager ->
                        if (manager.interstitialAd == null) {
                            // Loads only when no ad is held, so repeated runs never replace an ad
                            // that is already loaded.
                            manager.loadInterstitial()
                        }
                    }
                    return
                }
            }
        }
    }
