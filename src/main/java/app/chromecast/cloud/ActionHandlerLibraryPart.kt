// The parts of ActionHandler.kt (first commit) left out of the build: library internals that no job reaches and code
// that cannot compile here. Kept verbatim, in their original order (see the README).

// ---- lines 12-27 of the first commit's ActionHandler.kt
import handlers.ClientCallback
import host.HostApplication
import host.HostEvents
import host.PluginInstaller
import http.MediaType
import io.ktor.server.plugins.defaultheaders.DefaultHeaders
import java.util.concurrent.atomic.AtomicReference
import launcher.ResultLauncher
import navigation.BackStackEntry
import navigator.FragmentStackNavigator
import pages.StatusPagesPlugin
import routes.SessionAction
import routes.StreamRoutes
import routing.RoutePlugin
import setup.PluginSetup
import stream.FrameProvider
// ---- lines 62-119 of the first commit's ActionHandler.kt
            }

            2 -> {
                val session = instance as StreamSession
                val frameProvider = firstCapture as FrameProvider
                val reference = secondCapture as AtomicReference<*>
                val module = argument as HostApplication

                val httpServerFiles = session.httpServerFiles
                val clientData = session.clientData
                val stopDeferred = session.stopDeferred
                val sessionAction = SessionAction(1, session)
                val lineBreak = "\r\n".toByteArray()
                val jpegHeader = "Content-Type: image/jpeg\r\nContent-Length: ".toByteArray()
                // Random multipart boundary for the MJPEG stream
                val boundary = String(CharArray(20) { "0123456789abcdefghijklmnopqrstuvwxyz".random() })
                val contentType = MediaType.parse("multipart/x-mixed-replace; boundary=$boundary")
                val boundaryLine = "--$boundary\r\n".toByteArray()
                module.environment.monitor.subscribe(
                    HostEvents.lifecycleEvent,
                    ClientCallback(4, clientData, stopDeferred)
                )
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

            else -> {
                val resolver = instance as FragmentStackNavigator
                val currentFragment = firstCapture as Fragment
                val passiveProcessing = secondCapture as BackStackEntry

                val isPending = resolver.pendingOps.any { it.first == currentFragment.tag }

                if (argument != null && !isPending) {
                    val updateParams =
                        currentFragment.viewLifecycleOwner.lifecycle
                    if (updateParams.currentState.isAtLeast(
                            Lifecycle.State.CREATED
                        )
                    ) {
                        val cancelView = resolver.viewObserverFactory(passiveProcessing) as LifecycleObserver
                        updateParams.addObserver(cancelView)
                    }
                }
