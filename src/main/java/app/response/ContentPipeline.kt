/*
 * Runs one suspend action picked by kind, casting input and arg to the types that kind expects, so
 * a mismatched pairing fails with ClassCastException. Kinds 0 and 1 emit into a FlowCollector,
 * kinds 2 to 4 pass parts of the f_2 call to a handler, hook or media check, and every other kind
 * runs route matching through a v_2 tracker. In that last case the result is either one merged YX
 * event or a w_2 failure.
 */
package app.response

import G3.f_2
import Y0.a_2
import Y0.c_2
import Z.a_2 as ZA
import c3.r_2
import c3.x_2
import io.ktor.http.content.OutgoingContent
import j3.b_2
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import l3.c_2 as LC
import q3.V
import y3.j
import y3.q
import y3.s_2
import y3.v_2
import y3.w_2
import y3.x_2 as YX

class ContentPipeline(
    val kind: Int,
    val input: Any?,
    val arg: Any?,
) {

    suspend fun run() {
        when (kind) {
            0 -> {
                val collector = this.input as FlowCollector<Any?>
                val body = this.arg as ByteArray
                collector.emitAll(flow(LocalStorage(body)))
            }
            1 -> {
                val collector = this.input as FlowCollector<Any?>
                val types = this.arg as Array<c_2>
                // For [a_2.a, X] this picks X, while an empty array or one holding only a_2.a
                // yields a_2.a.
                val chosen = types.firstOrNull { it != a_2.a } ?: a_2.a
                collector.emit(chosen)
            }
            2 -> {
                val call = this.input as f_2
                val handler = this.arg as suspend (LC, b_2, OutgoingContent) -> Unit
                handler(LC(), call.a as b_2, call.c() as OutgoingContent)
            }
            3 -> {
                val media = this.arg as V
                val call = this.input as f_2
                val request = call.a as b_2
                // When the two values differ, nothing happens.
                if (ZA.A(request.a()) == media.a) {
                    media.a(request)
                }
            }
            4 -> {
                val hook = this.arg as suspend (Any?) -> Unit
                val call = this.input as f_2
                hook(call.a)
            }
            else -> {
                val route = this.arg as q
                val dispatchRequest = this.input as f_2
                val call = dispatchRequest.a as b_2
                val tracker = v_2(route, call, route.I)
                // Matching starts from -Double.MAX_VALUE, and tracker.f and tracker.g are only
                // read after this call fills them.
                tracker.a(route, 0, ArrayList(), -1.7976931348623157E308)
                val matches = tracker.f
                val event: A4.c_2 =
                    if (matches.isEmpty()) {
                        val garbage = tracker.g
                        // If there is no garbage entry, or its i is null, x_2.g is used.
                        val err = garbage?.i ?: x_2.g
                        w_2(route, "No matched subtrees found", err)
                    } else {
                        val buffer = r_2(1)
                        var lowestAlt = Double.MAX_VALUE
                        // Every match writes into the one shared buffer, and a c of -1.0 counts as
                        // 1.0; for c values 0.5 and -1.0, lowestAlt ends at 0.5.
                        for (i in matches.indices) {
                            val match = matches[i] as YX
                            match.b.a(io.ktor.server.plugins.defaultheaders.c_2(buffer, 1))
                            lowestAlt = minOf(lowestAlt, if (match.c == -1.0) 1.0 else match.c)
                        }
                        // The merged event takes its a from the last match.
                        YX(
                            (matches.last() as YX).a as j,
                            buffer.J0(),
                            lowestAlt,
                        )
                    }
                // The event is stored before the callbacks run, so each one sees it on finished;
                // with a null e neither step runs.
                tracker.e?.d = event
                tracker.e?.let { finished ->
                    for (callback in tracker.b) {
                        callback(finished)
                    }
                }
                // A YX result goes on to route.q, while a w_2 failure's c is stored in the call
                // attributes under s_2.a.
                when (event) {
                    is YX -> route.q(dispatchRequest, event.a as j, event.b)
                    is w_2 -> call.attributes.d(s_2.a, event.c)
                }
            }
        }
    }
}
