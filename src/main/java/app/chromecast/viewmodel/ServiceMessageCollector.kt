/*
 * Handles each value emitted by a flow according to branch. Branch 0 drives MainActivity from
 * service state. It asks for screen-capture permission once per waiting period and, while the
 * activity is resumed, passes the state to the view model and the mirror screen's buttons. Branch
 * 1 stores the first value in a Ref holder and aborts the flow, so collection ends after one item.
 * Branch 2 passes each state to a CastViewModel.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.chromecast.viewmodel

import android.content.ActivityNotFoundException
import android.content.Context
import android.media.projection.MediaProjectionManager
import app.chromecast.cloud.CastViewModel
import app.chromecast.helper.NotificationHelper
import app.runner.ServiceState
import solmenia.app.chromecast.R
import solmenia.app.chromecast.ui.activity.MainActivity
import solmenia.app.chromecast.ui.fragment.mirror.ScreenMirrorFragment
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException

class ServiceMessageCollector(
    val host: Any,
    val branch: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (branch) {
        0 -> {
            val state: ServiceState = value as ServiceState
            val activity: MainActivity = host as MainActivity
            // permissionRequested acts as a latch. While the service keeps reporting
            // waitingForCastPermission, later emissions launch nothing new. A state without the
            // flag clears the latch, so the next wait asks again.
            if (state.waitingForCastPermission) {
                        if (!activity.permissionRequested) {
                            activity.permissionRequested = true
                            activity.mirrorDialog?.dismiss()
                            activity.mirrorDialog = null

                            val projectionManager = activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
                            try {
                                // If no activity can handle the capture intent, an error dialog is
                                // shown and NotificationHelper.show is called instead.
                                activity.projectionLauncher.launch(projectionManager.createScreenCaptureIntent())
                            } catch (e: ActivityNotFoundException) {
                                activity.showError(R.string.mirror_unavailable_title, R.string.mirror_unavailable_message)
                                NotificationHelper.show(activity)
                            }
                        }
                    } else {
                        activity.permissionRequested = false
                    }

                    // Emissions that arrive while the activity is not resumed skip the view model
                    // and button updates, but the permission step above still runs.
                    if (activity.resumed) {
                        activity.viewModel.handleServiceMessage(state)
                        // The buttons are updated only when the nav host's primary child fragment
                        // is a ScreenMirrorFragment. Otherwise the as? cast and the null checks
                        // make this do nothing.
                        val fragment = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main)
                        val childNavHost = fragment?.childFragmentManager?.primaryNavigationFragment
                        (childNavHost as? ScreenMirrorFragment)?.updateButtons(state.isStreaming)
                    }
        }

        1 -> {
            (host as Ref.ObjectRef<Any?>).element = value
            throw AbortFlowException(this)
        }

        2 -> {
            val state: ServiceState = value as ServiceState
            (host as CastViewModel).handleServiceMessage(state)
        }

        }
    }
}
