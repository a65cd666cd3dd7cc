/*
 * Runs one of many small, unrelated actions through a single Runnable: run() switches on taskId
 * and casts target to the type that branch expects, so a runner whose target does not match its id
 * fails with ClassCastException. Several branches schedule this same instance again: 14 with
 * postDelayed, 10 with postOnAnimation, and 12 by resubmitting to a ThreadPoolExecutor. This works
 * because target and taskId never change. Branch 6 wraps itself in a new runner with id 5. Branch
 * 7 calls queryInvalidatedTables while it holds a read lock and has a transaction open.
 */
package app.dispatch

import S4.z_2
import android.database.sqlite.SQLiteException
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.animation.AnimationUtils
import androidx.viewpager.widget.ViewPager
import com.afollestad.materialdialogs.color.view.PreviewFrameView
import g4.R1
import g4.T2_2
import g4.i0_2
import i.K_2
import java.lang.ref.ReferenceQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.logging.Level
import app.billing.A_2

// Runs one of several small tasks on the target, selected by taskId.
class TaskRunner(
    val target: Any?,
    val taskId: Int
) : Runnable {

    /**
     * Always selects branch 26, which casts target to x1.b_2.
     */
    constructor(client: x1.b_2, listener: N2.h_2) : this(client, 26)

    // Reads the ids of the tables marked as invalidated.
    fun queryInvalidatedTables(): T4.j<Int> {
        // Branch 7 is the caller shown here; it calls this inside a transaction it opens and
        // commits, while it holds the read lock.
        val tracker = target as D0.g_2
        val tables = T4.j<Int>()
        // Column 0 of each matching row is read as an int id, and use closes the cursor even if
        // reading throws.
        val cursor = tracker.a.m(I0.a_2("SELECT * FROM room_table_modification_log WHERE invalidated = 1;", 0))
        cursor.use {
            while (it.moveToNext()) {
                tables.add(it.getInt(0))
            }
        }
        val invalidated = A7.e_2.c(tables)
        // The statement in tracker.g runs only when at least one id was read; with no rows nothing
        // else happens.
        if (!invalidated.a.isEmpty()) {
            // checkNotNull throws IllegalStateException when g is null, and branch 7 catches and
            // logs that type.
            checkNotNull(tracker.g)
            val statement = requireNotNull(tracker.g)
            statement.a()
        }
        return invalidated
    }

    override fun run() {
        when (taskId) {
            // Does nothing when engine.c is already set. The flag is checked again after y0 runs,
            // so a change made during that call stops the attempt before an R1 built around this
            // runner is handed to I4.a_2.a.
            27 -> {
                val engine = (target as z4.e_2).b as z4.h_2
                if (!engine.c) {
                    z4.h_2.B.fine("attempting reconnect")
                    engine.y0("reconnect_attempt", engine.i.d)
                    if (!engine.c) {
                        val attempt = R1(this)
                        I4.a_2.a(androidx.work.A_2(18, engine, attempt))
                    }
                }
                return
            }

            26 -> {
                val parser = target as x1.b_2
                // The same A_2.l value goes to parser.w with 24 and 3, then to N2.h_2.c.
                val result = A_2.l
                parser.w(24, 3, result)
                N2.h_2.c(result)
                return
            }

            25 -> {
                val parser = target as x1.q
                val client = parser.b
                // Calls client.n(0) first, then sends A_2.l with 24 and 6 (branch 26 uses 3) and
                // gives the same value to parser.a.
                client.n(0)
                val result = A_2.l
                client.w(24, 6, result)
                parser.a(result)
                return
            }

            24 -> {
                val drawable = target as k.e_2
                // invalidateSelf requests a redraw after a(true) changes the drawable.
                drawable.a(true)
                drawable.invalidateSelf()
                return
            }

            23 -> {
                val hexValueView = (target as PreviewFrameView).c
                // Places the cursor after the last character of c's text.
                hexValueView.setSelection(hexValueView.textLength)
                return
            }

            22 -> {
                val actionBar = target as K_2
                val callback = actionBar.b
                val menu = actionBar.u()
                // Only a menu of type n_2 has item-change dispatch paused, so the clear and refill
                // below do not notify per item; the finally resumes it even if a callback throws.
                val menuBuilder = menu as? androidx.appcompat.view.menu.n_2
                menuBuilder?.stopDispatchingItemsChanged()
                try {
                    menu.clear()
                    // If either callback returns false the menu is cleared again, so no partly
                    // built panel menu is kept; onPreparePanel receives a null view.
                    if (!callback.onCreatePanelMenu(0, menu) || !callback.onPreparePanel(0, null, menu)) {
                        menu.clear()
                    }
                } finally {
                    menuBuilder?.startDispatchingItemsChanged()
                }
                return
            }

            21 -> {
                (target as T2_2).c.dispose()
                return
            }

            20 -> {
                val observer = target as i0_2
                try {
                    // dispose sits in finally, so d is released even when onComplete throws.
                    observer.a.onComplete()
                } finally {
                    observer.d.dispose()
                }
                return
            }

            19 -> {
                (target as d4.p_2).c.cancel()
                return
            }

            18 -> {
                (target as com.bumptech.glide.l_2).also { it.c.d(it) }
                return
            }

            17 -> {
                (target as B0.b_2).c()
                return
            }

            16 -> {
                val outerThis = target as androidx.customview.widget.g_2
                outerThis.n(0)
                return
            }

            15 -> {
                try {
                    // Two failures are swallowed, matched by exact message: the
                    // IllegalStateException raised after onSaveInstanceState and the
                    // NullPointerException from a missing FragmentHostCallback. Any other
                    // exception, or either type with another message, is rethrown.
                    androidx.activity.j.`access$001`(target as androidx.activity.j)
                } catch (e: IllegalStateException) {
                    if (!TextUtils.equals(e.message, "Can not perform this action after onSaveInstanceState")) {
                        throw e
                    }
                } catch (e: NullPointerException) {
                    if (!TextUtils.equals(
                            e.message, "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' " +
                                "on a null object reference"
                        )
                    ) {
                        throw e
                    }
                }
                return
            }

            14 -> {
                val progressBar = target as Z2.g_2
                // Advances the angle 30 degrees per tick and wraps at 360; for example, 345
                // becomes 375 and then 15.
                val angle = progressBar.a + 30.0f
                progressBar.a = angle
                progressBar.a = if (!(angle < 360.0f)) angle - 360.0f else angle
                progressBar.invalidate()
                // Reschedules every b milliseconds only while c is set, so clearing c stops the
                // rotation after the current tick.
                if (progressBar.c) {
                    progressBar.postDelayed(this, progressBar.b)
                }
                return
            }

            13 -> {
                val referenceProcessor = target as U.k_2
                synchronized(this) {
                    referenceProcessor.b = false
                }
                // Empties the static queue o without blocking: poll returns null once it is empty.
                // Only entries of type U.l_2 get a() called.
                var ref = U.k_2.o.poll()
                while (ref != null) {
                    if (ref is U.l_2) {
                        ref.a()
                    }
                    ref = U.k_2.o.poll()
                }
                // When the view is detached, the static listener p is removed before it is added,
                // so it stays registered once; when attached, J() runs at once.
                if (!referenceProcessor.d.isAttachedToWindow) {
                    val view = referenceProcessor.d
                    val listener = U.k_2.p
                    view.removeOnAttachStateChangeListener(listener)
                    referenceProcessor.d.addOnAttachStateChangeListener(listener)
                } else {
                    referenceProcessor.J()
                }
                return
            }

            12 -> {
                // Keeps taking tasks from executor.c(), called under the executor's lock, and
                // returns when it yields null.
                while (true) {
                    val executor = target as S6.d_2
                    val nextTask = synchronized(executor) {
                        executor.c()
                    }
                    if (nextTask == null) {
                        return
                    }
                    // Every task taken must carry a queue in c, otherwise !! throws.
                    val queue = nextTask.c!!
                    // Timing is recorded only when FINE logging is enabled; otherwise startNs
                    // stays -1 and is not read.
                    val isLogging = S6.d_2.j_2.isLoggable(Level.FINE)
                    val startNs: Long
                    if (isLogging) {
                        startNs = System.nanoTime()
                        X6.d_2.b(nextTask, queue, "starting")
                    } else {
                        startNs = -1L
                    }

                    try {
                        S6.d_2.a(executor, nextTask)
                    } catch (e: Throwable) {
                        try {
                            // Keep the queue draining on another thread before rethrowing
                            (executor.a.b as ThreadPoolExecutor).execute(this)
                            throw e
                        } finally {
                            // The failure line is written in finally, so it is logged even though
                            // the exception leaves the loop.
                            if (isLogging) {
                                X6.d_2.b(nextTask, queue, "failed a run in ${X6.d_2.n(System.nanoTime() - startNs)}")
                            }
                        }
                    }

                    if (isLogging) {
                        X6.d_2.b(nextTask, queue, "finished run in ${X6.d_2.n(System.nanoTime() - startNs)}")
                    }
                }
            }

            11 -> {
                val keyboard = target as Q0.f_2
                keyboard.h = false
                keyboard.d()
                return
            }

            10 -> {
                val carousel = target as Q.d_2
                val view = carousel.c
                val scroller = carousel.a

                // When x is false the loop stops, because nothing posts the runner again.
                if (!carousel.x) return

                // On the first frame after s is set, the scroller restarts: start time and
                // last-frame time become now, g becomes -1 and h becomes 0.5.
                if (carousel.s) {
                    carousel.s = false
                    val now = AnimationUtils.currentAnimationTimeMillis()
                    scroller.e = now
                    scroller.g = -1L
                    scroller.f = now
                    scroller.h = 0.5f
                }

                // The loop ends when g is positive and more than i ms have passed since g, or when
                // carousel.e() returns false; clearing x makes any later post return at once.
                if ((scroller.g > 0L && AnimationUtils.currentAnimationTimeMillis() > scroller.g + scroller.i) ||
                    !carousel.e()
                ) {
                    carousel.x = false
                    return
                }

                // When u is set, a synthetic ACTION_CANCEL at (0,0) is delivered to the view once
                // and recycled straight after.
                if (carousel.u) {
                    carousel.u = false
                    val now = SystemClock.uptimeMillis()
                    val e = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0)
                    view.onTouchEvent(e)
                    e.recycle()
                }

                // An f of 0 means no frame time was recorded, so no elapsed time can be computed.
                if (scroller.f == 0L) {
                    throw RuntimeException("Cannot compute scroll delta before calling start()")
                }
                val time = AnimationUtils.currentAnimationTimeMillis()
                val a = scroller.a(time)
                val t = time - scroller.f
                scroller.f = time
                // Elapsed ms times (4a - 4a²) times d, truncated to int; for example, t = 16, a =
                // 0.5 and d = 10 give 16 × 1.0 × 10 = 160.
                val delta = (t * (a * 4.0f + -4.0f * a * a) * scroller.d).toInt()
                carousel.A.scrollListBy(delta)
                // Posts itself for the next animation frame; only the returns above end the loop.
                view.postOnAnimation(this)
                return
            }

            9 -> {
                (target as ViewPager).setScrollState(ViewPager.SCROLL_STATE_IDLE)
                return
            }

            8 -> {
                val cleaner = target as c1.i_2
                // This task runs until it is interrupted; then the flag is set again and it returns.
                while (true) {
                    try {
                        while (true) {
                            // remove() blocks until a reference is enqueued, and each one is
                            // passed to cleaner.g; only an interrupt leaves the loop.
                            cleaner.g((cleaner.d as ReferenceQueue<*>).remove() as D1.b_2)
                        }
                    } catch (e: InterruptedException) {
                        Thread.currentThread().interrupt()
                        return
                    }
                }
            }

            7 -> {
                val tracker = target as D0.g_2
                // The read lock covers the check, the transaction and the query, and the finally
                // releases it on every path, including the early return.
                val lock = tracker.a.h.readLock()
                lock.lock()
                var invalidatedTables: Set<Int>
                try {
                    // Runs only when tracker.a() is true, e changes atomically from true to false
                    // and K().o() is false. Because of the compareAndSet, only one of several
                    // concurrent runs queries after a single true setting.
                    if (tracker.a() && tracker.e.compareAndSet(true, false) && !tracker.a.h().K().o()) {
                        val db = tracker.a.h().K()
                        db.c()
                        try {
                            invalidatedTables = queryInvalidatedTables()
                            // db.v() is reached only when the query succeeds; db.g() runs in the
                            // finally either way.
                            db.v()
                        } finally {
                            db.g()
                        }
                    } else {
                        return
                    }
                } catch (e: IllegalStateException) {
                    // Both caught types log and fall back to z_2.a, which then goes through the
                    // same emptiness check below.
                    Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e)
                    invalidatedTables = z_2.a
                } catch (e: SQLiteException) {
                    Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e)
                    invalidatedTables = z_2.a
                } finally {
                    lock.unlock()
                }

                if (!invalidatedTables.isEmpty()) {
                    // Each entry value in tracker.i receives the whole id set; iteration holds
                    // tracker.i's monitor.
                    synchronized(tracker.i) {
                        val entries = tracker.i.iterator() as p.b_2
                        while (entries.hasNext()) {
                            ((entries.next() as Map.Entry<*, *>).value as D0.f_2).a(invalidatedTables)
                        }
                    }
                }
                return
            }

            6 -> {
                // Hands I4.a_2.b a new id-5 runner whose target is this runner, so branch 5
                // reaches this runner's target through it.
                I4.a_2.b(TaskRunner(this, 5))
                return
            }

            5 -> {
                // The target is the id-6 runner, so its own target must be a C4.g_2.
                val polling = (target as TaskRunner).target as C4.g_2
                polling.b = true
                polling.y0("drain")
                return
            }

            4 -> {
                val polling = (target as C4.f_2).b as C4.g_2
                // p is set to 3 before the close event is emitted.
                polling.p = 3
                polling.y0("close")
                return
            }

            3 -> {
                ((target as B4.k_2).b as TaskRunner).run()
                return
            }

            2 -> {
                val transport = target as C4.b_2
                transport.b = true
                transport.y0("drain")
                return
            }

            1 -> {
                val probe = (target as B4.k_2).b as B4.l_2
                // Proceeds only when a[0] is unset and probe.d.N is not 4.
                if (!probe.a[0] && 4 != probe.d.N) {
                    B4.o_2.O.fine("changing transport and sending upgrade packet")
                    // The order is fixed: e[0] runs, c[0] goes to J0, an upgrade packet is sent
                    // through c[0] and the upgrade event fires; only then is c[0] nulled and f
                    // cleared before L0.
                    probe.e[0].run()
                    B4.o_2.J0(probe.d, probe.c[0])
                    val upgradePacket = D4.b_2("upgrade", null)
                    val transport = probe.c[0]
                    val packets = arrayOf(upgradePacket)
                    I4.a_2.a(B4.g_2(3, transport, packets))
                    probe.d.y0("upgrade", probe.c[0])
                    probe.c[0] = null
                    val socket = probe.d
                    socket.f = false
                    socket.L0()
                }
                return
            }

            0 -> {
                val engine = (target as B4.e_2).b
                // Reports a ping timeout only when N is not 4.
                if (engine.N != 4) {
                    engine.M0("ping timeout", null)
                }
                return
            }

            else -> {
                // Handles every id not matched above, including negatives and 28 and up. Nothing
                // runs when b or f.d is set.
                if (!(target as z4.n_2).b) {
                    val engine = target as z4.n_2
                    val manager = engine.f
                    if (!manager.d) {
                        // i is created on the first run and reused on later runs.
                        if (engine.i == null) {
                            engine.i = z4.l_2(engine, manager)
                        }
                        val f = engine.f
                        I4.a_2.a(androidx.work.A_2(18, f, null))
                        // Q0 with H4.d_2(0) runs only when f.A equals 3.
                        if (3 == engine.f.A) {
                            z4.n_2.q.fine("transport is open - connecting")
                            engine.Q0(H4.d_2(0))
                        }
                    }
                }
                return
            }
        }
    }
}
