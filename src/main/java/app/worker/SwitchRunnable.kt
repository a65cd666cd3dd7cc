/*
 * Packs unrelated deferred jobs into one Runnable: kind picks the branch in run, and the untyped
 * slots p1, p2 and p3 carry that branch's arguments, cast back at run time. Callers must fill the
 * slots with the types the chosen branch casts to, or run throws ClassCastException. The branches
 * post a callable's result to a Handler, toggle constraint proxy components from a broadcast,
 * start image processing, evaluate JavaScript in a WebView, forward to ReportSender, clean up
 * realm listeners and emit a redirect packet on a socket.
 */
package app.worker

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.util.Base64
import android.webkit.WebView
import androidx.appcompat.widget.Z_2
import androidx.work.impl.background.systemalarm.ConstraintProxy
import androidx.work.impl.background.systemalarm.ConstraintProxyUpdateReceiver
import androidx.work.r_2
import app.billing.ReportSender
import app.chromecast.support.ResultCallback
import app.dispatch.ResultPoster
import app.session.SessionMessage
import app.support.IncludeMap
import app.processing.ImageProcessor
import app.processing.ProcessorResult
import app.result.CompletionResult
import app.socket.SocketClient
import app.packet.SocketPacket
import app.socket.AckCallback
import app.bridge.JsBridge
import app.script.JsCallback
import app.cache.CacheState
import app.intern.Interner
import app.cache.RealmHolder
import app.entry.RealmEntry
import app.cache.WebViewHolder
import app.listeners.ListenerHolder
import app.listeners.ListenerRegistry
import app.listeners.ObjectChangeListener
import app.listeners.ListChangeListener
import app.proxy.ProxyToggle
import io.realm.H_2
import io.realm.J
import io.realm.t_2
import org.json.JSONArray
import java.io.UnsupportedEncodingException
import java.util.concurrent.atomic.AtomicReference

class SwitchRunnable : Runnable {
    val kind: Int
    var p1: Any?
    var p2: Any?
    var p3: Any?

    constructor() {
        this.kind = 0
        p1 = null
        p2 = null
        p3 = null
    }

    constructor(p1: Any?, kind: Int, p2: Any?, p3: Any?) {
        this.kind = kind
        this.p1 = p1
        this.p2 = p2
        this.p3 = p3
    }

    /**
     * Rotates the arguments so the first ends up in p3: (a, b, c, k, flag) stores p1 = b, p2 = c,
     * p3 = a.
     */
    constructor(p1: Any?, p2: Any?, p3: Any?, kind: Int, b: Boolean) {
        this.kind = kind
        this.p1 = p2
        this.p2 = p3
        this.p3 = p1
    }

    /**
     * Fixes kind 2, the branch that passes the processor result and include map to
     * ImageProcessor.startWork.
     */
    constructor(processor: ImageProcessor, p2: ProcessorResult?, p3: IncludeMap?) {
        this.kind = 2
        this.p1 = processor
        this.p2 = p2
        this.p3 = p3
    }

    override fun run() {
        when (kind) {
            0 -> {
                // Because Exception is caught, the post below still happens after a failed call,
                // so the ResultFuture gets a result on the Handler's thread.
                var out: Any? = null
                try {
                    out = (p1 as CallableTask).call()
                } catch (e: Exception) {
                    // the result stays null when the call fails
                }
                (p2 as ResultFuture).let {
                    (p3 as Handler).post(ResultPoster(it, 21, out, false))
                }
            }
            1 -> {
                val pending = p3 as BroadcastReceiver.PendingResult
                val ctx = p2 as Context
                val intent = p1 as Intent
                try {
                    val battNotLow = "KEY_BATTERY_NOT_LOW_PROXY_ENABLED"
                    val battCharging = "KEY_BATTERY_CHARGING_PROXY_ENABLED"
                    val storageNotLow = "KEY_STORAGE_NOT_LOW_PROXY_ENABLED"
                    val netState = "KEY_NETWORK_STATE_PROXY_ENABLED"

                    // Each extra defaults to false, so a flag missing from the intent disables its
                    // proxy component.
                    val notLow = intent.getBooleanExtra(battNotLow, false)
                    val charging = intent.getBooleanExtra(battCharging, false)
                    val storage = intent.getBooleanExtra(storageNotLow, false)
                    val net = intent.getBooleanExtra(netState, false)

                    val msg = "Updating proxies: (BatteryNotLowProxy ($notLow), BatteryChargingProxy ($charging), StorageNotLowProxy ($storage), NetworkStateProxy ($net), "
                    r_2.d().a(ConstraintProxyUpdateReceiver.a, msg)

                    ProxyToggle.setComponentEnabled(ctx, ConstraintProxy.BatteryNotLowProxy::class.java, notLow)
                    ProxyToggle.setComponentEnabled(ctx, ConstraintProxy.BatteryChargingProxy::class.java, charging)
                    ProxyToggle.setComponentEnabled(ctx, ConstraintProxy.StorageNotLowProxy::class.java, storage)
                    ProxyToggle.setComponentEnabled(ctx, ConstraintProxy.NetworkStateProxy::class.java, net)
                } finally {
                    // Finishing in finally releases the goAsync PendingResult even if a component
                    // toggle throws; otherwise the broadcast would stay open.
                    pending.finish()
                }
            }
            2 -> {
                (p1 as ImageProcessor).startWork(p2 as ProcessorResult?, p3 as IncludeMap?)
            }
            3 -> {
                // Evaluates the script in a hidden WebView; the result comes back through the JS interface
                val ctx = p1 as Context
                // The fresh CacheState holds the callback (third), an Interner (fourth) and the
                // context (second), and JsBridge gets this same object.
                val builder = CacheState()
                builder.third = AtomicReference<Any?>(null)
                builder.fourth = Interner(18)
                builder.second = ctx

                val scriptRaw = (p2 as StringBuilder).toString()
                val callback = JsCallback(this)

                // Backslashes are doubled first so the ones added by later replacements stay
                // single. Quotes are escaped because the text sits inside eval('...'), '</' is
                // split so the HTML parser can't end the script tag early, and line breaks become
                // escapes. For example, it's becomes it\'s. A thrown error comes back as a string
                // starting with hostJsEvaluatorException.
                val script = Z_2.A(
                    "hostJsEvaluator.returnResultToJava(eval('try{",
                    scriptRaw.replace("\\", "\\\\")
                        .replace("'", "\\'")
                        .replace("</", "<\\/")
                        .replace("\n", "\\n")
                        .replace("\r", "\\r"),
                    "}catch(e){\"hostJsEvaluatorException\"+e}'));"
                )

                (builder.third as AtomicReference<Any?>).set(callback)

                if (builder.first == null) {
                    val holder = WebViewHolder(20, '\u0000')
                    val view = WebView(builder.second as Context)
                    holder.value = view
                    view.setWillNotDraw(true)

                    val settings = view.getSettings()
                    settings.setJavaScriptEnabled(true)
                    settings.setDefaultTextEncodingName("utf-8")

                    // The name hostJsEvaluator must match the object the script calls
                    // returnResultToJava on.
                    view.addJavascriptInterface(JsBridge(builder), "hostJsEvaluator")
                    builder.first = holder
                }

                val holder = builder.first as WebViewHolder
                try {
                    // The page travels as a base64 data URL, so the script text needs no URL
                    // escaping.
                    val payload = "<script>$script</script>"
                    val bytes: ByteArray = payload.toByteArray(charset("UTF-8"))
                    val b64 = Base64.encodeToString(bytes, 0)
                    (holder.value as WebView).loadUrl("data:text/html;charset=utf-8;base64,$b64")
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                }
            }
            // Branches 4 and 5 only hand their slots to ReportSender.
            4 -> {
                (p1 as ReportSender).handleCompletion(
                    p2 as CompletionResult,
                    p3 as com.google.firebase.crashlytics.internal.a_2
                )
            }
            5 -> {
                (p1 as ReportSender).handleSession(p2 as SessionMessage, p3 as ResultCallback)
            }
            6 -> {
                // Removes the listener, closes the realm and releases the reference held by the RealmHolder
                val holderSync = p3 as RealmHolder
                val nativeRef = holderSync.model as H_2
                val realm = p1 as t_2
                // Listener removal and close happen only while the realm is open, but the registry
                // release below runs either way.
                if (!realm.isClosed) {
                    J.removeChangeListener(nativeRef, p2 as ObjectChangeListener)
                    realm.close()
                }
                // The release is keyed by the same native object the listener was removed from.
                val listeners = (holderSync.factory as ListenerHolder).references.get() as ListenerRegistry
                listeners.release(nativeRef)
            }
            7 -> {
                // Same cleanup for a RealmEntry
                val entry = p3 as RealmEntry
                val nativeRef = entry.model as H_2
                val realm = p1 as t_2
                if (!realm.isClosed) {
                    // Uses a ListChangeListener where branch 6 uses an ObjectChangeListener.
                    J.removeChangeListener(nativeRef, p2 as ListChangeListener)
                    realm.close()
                }
                val listeners = (entry.factory as ListenerHolder).references.get() as ListenerRegistry
                listeners.release(nativeRef)
            }
            8 -> {
                // Same cleanup for a CacheState holder
                val holderSync = p3 as CacheState
                // Here the native object comes from CacheState's third slot and the listener
                // holder from its fourth slot, not from the model and factory fields used by
                // branches 6 and 7.
                val nativeRef = holderSync.third as io.realm.h_2
                val realm = p1 as io.realm.e_2
                if (!realm.isClosed) {
                    J.removeChangeListener(nativeRef, p2 as ObjectChangeListener)
                    realm.close()
                }
                val listeners = (holderSync.fourth as ListenerHolder).references.get() as ListenerRegistry
                listeners.release(nativeRef)
            }
            9 -> {
                // Same cleanup for a RealmEntry holding an io.realm.h_2 object
                val entry = p3 as RealmEntry
                val nativeRef = entry.model as io.realm.h_2
                val realm = p1 as io.realm.e_2
                if (!realm.isClosed) {
                    J.removeChangeListener(nativeRef, p2 as ListChangeListener)
                    realm.close()
                }
                val listeners = (entry.factory as ListenerHolder).references.get() as ListenerRegistry
                listeners.release(nativeRef)
            }
            else -> {
                // The event name redirect always comes first, then p1's elements in order; a null
                // array yields just ["redirect"].
                val args = JSONArray()
                args.put("redirect")
                val arr = p1 as Array<Any?>?
                if (arr != null) {
                    for (o in arr) {
                        args.put(o)
                    }
                }
                val pkt = SocketPacket(2, args)
                val ack = p2 as AckCallback?
                if (ack != null) {
                    val outer = p3 as SocketClient
                    // The packet takes the current id, the ack is stored under it and the counter
                    // advances; e.g. ids = 5 gives packet id 5, acks[5] = ack and ids = 6, so each
                    // acked packet gets its own id.
                    val id = outer.ids
                    SocketClient.logger.fine(String.format("emitting packet with ack id %d", id))
                    outer.acks.put(id, ack)
                    pkt.id = id
                    outer.ids = outer.ids + 1
                }
                val outer = p3 as SocketClient
                // While disconnected, the packet waits in sendBuffer instead of being sent.
                if (outer.connected) {
                    outer.packet(pkt)
                } else {
                    outer.sendBuffer.add(pkt)
                }
            }
        }
    }
}
