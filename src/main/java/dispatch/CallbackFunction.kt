package dispatch

import coroutines.CancellableTask
import coroutines.CancellableTaskImpl
import coroutines.CoroutineBuilders
import coroutines.Mapper

import app.chromecast.cloud.PhotosViewModel
import app.chromecast.cloud.PlaybackViewModel

import lang.Unit

import analytics.AnalyticsHolder

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle

import androidx.appcompat.widget.Z_2
import androidx.fragment.app.FragmentActivity

import common.CacheState

import compat.ContextCompatHelper

import solmenia.app.chromecast.application.CastApplication
import solmenia.app.chromecast.ui.fragment.mirror.ScreenMirrorFragment

import events.EventHolder

import functions.Callback

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference

import app.support3.DialogHolder
import app.support3.DialogStarter

import nav.BackStackEntry
import nav.NavDestination
import nav.NavGraph
import nav.NavGraphState
import nav.NavOptionsBuilder
import nav.NavigatorProvider
import nav.NavigatorState

import sequences.SequenceUtils

import io.realm.n_2

import app.chromecast.support.ScreenMirrorDialogClickListener

/**
 * Same shape as TaskRunnable: kind selects the branch, target and argument are cast per branch,
 * and p1 is the value the callback receives.
 */
internal class CallbackFunction(
    private val kind: Int,
    private val target: Any?,
    private val argument: Any?,
) : Callback {

    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                // The pending runnable is removed whatever p1 holds, including null.
                val handler = target as HandlerPoster
                val runnable = argument as TaskRunnable
                val e = p1 as Throwable?
                handler.looperHandler.removeCallbacks(runnable)
                Unit
            }

            1 -> {
                val installer = target as DialogHolder
                val fragment = argument as ScreenMirrorFragment
                val isSelected = p1 as Boolean

                // Only a dialog that is showing is dismissed and its reference cleared; a
                // non-showing one keeps its reference.
                val resumedFragment = installer.resumedFragment
                if (resumedFragment?.isShowing == true) {
                    installer.resumedFragment?.dismiss()
                    installer.resumedFragment = null
                }

                if (isSelected) {
                    // Without an attached context no dialog appears, but the analytics event below
                    // is still logged.
                    fragment.context?.let { requireContext ->
                        val dialogBuilder = AlertDialog.Builder(requireContext)
                        dialogBuilder.setTitle(fragment.getString(2131886239))
                        dialogBuilder.setMessage(fragment.getString(2131886238))
                        dialogBuilder.setCancelable(false)
                        dialogBuilder.setPositiveButton(
                            fragment.getString(2131886237),
                            ScreenMirrorDialogClickListener(fragment, 4)
                        )
                        dialogBuilder.setNegativeButton(
                            fragment.getString(2131886142),
                            ScreenMirrorDialogClickListener(fragment, 0)
                        )
                        fragment.bannerView = dialogBuilder.create()
                        fragment.bannerView?.show()
                        // Button colors are set after show(), since AlertDialog.getButton returns
                        // null before the dialog has been shown.
                        fragment.bannerView?.getButton(DialogInterface.BUTTON_POSITIVE)
                            ?.setTextColor(ContextCompatHelper.getColor(requireContext, 2131034170))
                        fragment.bannerView?.getButton(DialogInterface.BUTTON_NEGATIVE)
                            ?.setTextColor(ContextCompatHelper.getColor(requireContext, 2131034170))
                    }

                    val bundle = Bundle()
                    val eventName =
                        Z_2.d(40, 41, 0, "zz_request_install_roku_channel_succeeded", "substring(...)")
                    val application = CastApplication.instance
                    AnalyticsHolder.instance().firebaseAnalytics.logEvent(eventName, bundle)
                } else {
                    fragment.context?.let { requireContext ->
                        DialogStarter.showDialog(
                            requireContext,
                            fragment.getString(2131886207),
                            fragment.getString(2131886250),
                            null,
                            null,
                            40,
                        )
                    }
                    val bundle = Bundle()
                    val eventName =
                        Z_2.d(40, 38, 0, "zz_request_install_roku_channel_failed", "substring(...)")
                    val application = CastApplication.instance
                    AnalyticsHolder.instance().firebaseAnalytics.logEvent(eventName, bundle)
                }
                Unit
            }

            2 -> {
                val viewModel = target as PhotosViewModel
                val context = argument as Context
                val throwable = p1 as Throwable
                // Loading is cleared and the error flag raised before the dialog, so the state is
                // updated even if the dialog fails.
                viewModel.isLoading.k(false)
                viewModel.isError.k(true)
                DialogStarter.showDialog(
                    context,
                    context.getString(2131886207),
                    throwable.localizedMessage,
                    context.getString(2131886444),
                    null,
                    32,
                )
                throwable.printStackTrace()
                Unit
            }

            3 -> {
                val viewModel = target as PlaybackViewModel
                val activity = argument as FragmentActivity
                val throwable = p1 as Throwable
                viewModel.isLoading.k(false)
                viewModel.isError.k(true)
                // A finishing activity gets no dialog; the view model state is still updated.
                if (!activity.isFinishing) {
                    DialogStarter.showDialog(
                        activity,
                        activity.resources.getString(2131886207),
                        throwable.localizedMessage,
                        activity.resources.getString(2131886444),
                        null,
                        32,
                    )
                }
                Unit
            }

            4 -> {
                val cacheState = target as CacheState
                val pendingTask = argument as AtomicReference<Any?>
                val entry = p1 as EventHolder
                // The scope is cancelled and the cache emptied before resuming. getAndSet(null)
                // makes sure a pending task is resumed at most once, even if this runs twice.
                CoroutineBuilders.cancel(entry.scope.coroutineContext, null)
                (cacheState.entries as ConcurrentHashMap<*, *>).clear()
                val andSet = pendingTask.getAndSet(null) as CancellableTask?
                if (andSet != null) {
                    (andSet as CancellableTaskImpl).resume(Unit)
                }
                Unit
            }

            5 -> {
                val destination = target as NavDestination
                val controllerState = (argument as NavGraphState).controllerState
                val options = p1 as NavOptionsBuilder
                val animBuilder: n_2 = options.animBuilder
                animBuilder.b = 0
                animBuilder.c = 0
                // Only a NavGraph destination can receive popUpTo; any other destination keeps
                // just the zeroed animations.
                if (destination is NavGraph) {
                    val destinationMarker = NavDestination.companionMarker
                    val iterator = SequenceUtils.generate(destination, Mapper(16)).iterator()
                    var hierarchyEntry: NavDestination
                    var current: NavDestination?
                    // popUpTo is only set when no destination in this hierarchy is the current destination's parent
                    do {
                        // Exhausting the hierarchy pops up to, and including, the last destination
                        // generated from the controller's graph.
                        if (!iterator.hasNext()) {
                            val graphMarker = NavGraph.companionMarker
                            options.popUpToId = (SequenceUtils.last(
                                SequenceUtils.generate(controllerState.graph(), Mapper(17))
                            ) as NavDestination).destinationInfo.id
                            options.popUpToInclusive = true
                            return Unit
                        }
                        hierarchyEntry = iterator.next() as NavDestination
                        current = controllerState.currentDestination()
                    } while (hierarchyEntry != current?.parent)
                }
                Unit
            }

            else -> {
                val navigator = target as NavigatorProvider
                val navigatorState = argument as NavigatorState
                val entry = p1 as BackStackEntry
                val navBackStackKey = entry.key
                (entry.destination as NavDestination?)?.let {
                    // A null destination or null navigation result yields null. The same
                    // destination reuses the entry; a different one gets a new entry with its
                    // default arguments applied.
                    navigator.navigate(it, navBackStackKey.arguments(), navigatorState)?.let { navDestination ->
                        if (navDestination == it) entry else {
                            navigator.state().createBackStackEntry(
                                navDestination,
                                navDestination.withDefaultArgs(navBackStackKey.arguments())
                            )
                        }
                    }
                }
            }
        }
    }
}
