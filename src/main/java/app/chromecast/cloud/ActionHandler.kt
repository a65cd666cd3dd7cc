/*
 * Runs one of three single-argument callbacks, picked by handlerKind. Kinds 0 and 1 treat the
 * argument as a signed-in Google account: they log an analytics event, then pass the account,
 * activity and result launcher to a view model. Kind 2 treats the argument as a Ktor Application
 * and installs default headers, status pages and MJPEG streaming routes on it. The constructor
 * captures are typed only by casts, so each kind needs instance, firstCapture and secondCapture of
 * matching types, or invoke throws ClassCastException. Any other kind does nothing, and every call
 * returns Unit.
 */
package app.chromecast.cloud

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import config.HeadersConfig
import solmenia.app.chromecast.application.CastApplication
import handlers.ClientCallback
import io.ktor.server.application.Application
import host.HostEvents
import host.PluginInstaller
import io.ktor.http.ContentType
import io.ktor.server.plugins.defaultheaders.DefaultHeaders
import java.util.concurrent.atomic.AtomicReference
import pages.StatusPagesPlugin
import routes.SessionAction
import routes.StreamRoutes
import routing.RoutePlugin
import server.StreamSession
import setup.PluginSetup
import stream.FrameProvider

/**
 * The Google sign-in success handlers: kind 0 goes on to the Drive scope, kind 1 to the Photos
 * scope; kind 2 installs the mirror web server's module. (The navigation case lies in
 * ActionHandlerLibraryPart.kt, out of the build.)
 */
class ActionHandler(
    val instance: Any,
    val handlerKind: Int,
    val firstCapture: Any,
    val secondCapture: Any,
) : (Any?) -> Any {

    override fun invoke(argument: Any?): Any {
        when (handlerKind) {
            0 -> {
                val ref = instance as DriveAuthViewModel
                val activity = firstCapture as FragmentActivity
                @Suppress("UNCHECKED_CAST")
                val callback = secondCapture as ActivityResultLauncher<Intent>
                // The cast throws on null or a non-account argument, and it happens before the
                // analytics event, so nothing is logged for a bad argument.
                argument as GoogleSignInAccount

                val bundle = Bundle()
                val logName = "zz_gg_drive_logged_in"
                CastApplication.instance.firebaseAnalytics.logEvent(logName, bundle)

                // The launcher is passed through so the view model can start the Drive consent
                // flow, and its result comes back to the caller's activity.
                ref.requestDriveAccess(activity, argument, callback)
            }

            1 -> {
                val ref = instance as PhotosViewModel
                val activity = firstCapture as FragmentActivity
                @Suppress("UNCHECKED_CAST")
                val callback = secondCapture as ActivityResultLauncher<Intent>
                argument as GoogleSignInAccount

                val bundle = Bundle()
                val logName = "zz_gg_photos_logged_in"
                CastApplication.instance.firebaseAnalytics.logEvent(logName, bundle)

                ref.requestPhotosAccess(activity, argument, callback)
            }

            2 -> {
                val session = instance as StreamSession
                val frameProvider = firstCapture as FrameProvider
                val reference = secondCapture as AtomicReference<*>
                val module = argument as Application

                val httpServerFiles = session.httpServerFiles
                val clientData = session.clientData
                val stopDeferred = session.stopDeferred
                // This action is shared with the status-pages plugin below, so error handling acts
                // on the same session the routes serve.
                val sessionAction = SessionAction(1, session)
                // These byte arrays are encoded once per module install and handed to
                // StreamRoutes, which frames each JPEG part with them.
                val lineBreak = "\r\n".toByteArray()
                val jpegHeader = "Content-Type: image/jpeg\r\nContent-Length: ".toByteArray()
                // Random multipart boundary for the MJPEG stream
                val boundary = String(CharArray(20) { "0123456789abcdefghijklmnopqrstuvwxyz".random() })
                // The header boundary and boundaryLine come from the same random string. For
                // example, boundary "k3..." gives "boundary=k3..." here and "--k3...\r\n" below,
                // so clients can split the parts.
                val contentType = ContentType.parse("multipart/x-mixed-replace; boundary=$boundary")
                val boundaryLine = "--$boundary\r\n".toByteArray()
                // The lifecycle subscription shares clientData and stopDeferred with the session,
                // so server lifecycle events reach the same client state the routes use.
                module.environment.monitor.subscribe(
                    HostEvents.lifecycleEvent,
                    ClientCallback(4, clientData, stopDeferred)
                )
                // Default headers and status pages go in before the routes, so the routes run with
                // both already in place.
                PluginInstaller.install(module, DefaultHeaders, HeadersConfig(4))
                PluginInstaller.install(module, StatusPagesPlugin.plugin, PluginSetup(sessionAction, 8))
                PluginInstaller.install(
                    module,
                    RoutePlugin.plugin,
                    StreamRoutes(
                        httpServerFiles,
                        clientData,
                        contentType,
                        frameProvider,
                        boundaryLine,
                        reference,
                        jpegHeader,
                        lineBreak
                    )
                )
            }
        }
        return Unit
    }
}
