// The parts of ActionRunnable.kt (first commit) left out of the build: library internals that no job reaches and code
// that cannot compile here. Kept verbatim, in their original order (see the README).

// ---- lines 6-9 of the first commit's ActionRunnable.kt
import android.os.Build
import android.os.Handler
import android.os.Trace
import android.util.Log
// ---- lines 11-18 of the first commit's ActionRunnable.kt
import androidx.activity.o_2
import androidx.appcompat.widget.Z_2
import androidx.lifecycle.O_2
import androidx.work.CoroutineWorker
import androidx.work.impl.workers.ConstraintTrackingWorker
import androidx.work.m_2
import androidx.work.n_2
import androidx.work.r_2
// ---- lines 24-40 of the first commit's ActionRunnable.kt
import app.dispatch.ResultPoster
import app.support.TaggedHolder
import buffers.BufferMapper
import buffers.MetadataReader
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.motion.MaterialBackOrchestrator
import com.google.firebase.installations.FirebaseInstallations
import com.journeyapps.barcodescanner.BarcodeView
import common.MetadataRepository
import common.WorkResources
import constraints.ConstraintsTracker
import coroutines.Dispatcher
import coroutines.WorkJob
import dispatch.TaskRunnable
import emoji.FontRequestMetadataLoader
import solmenia.app.chromecast.service.AppService
// ---- lines 48-59 of the first commit's ActionRunnable.kt
import execution.TaskExecutor
import futures.CancelledFutureState
import hosts.ActivityHost
import monitoring.ConstraintMonitor
import recreate.RecreateCallbacks
import recreate.RecreateReflection
import scanner.BarcodeViewHelper
import scheduling.JoinOnSubscribe
import tracing.TraceSections
import tracking.TrackingLog
import typeface.TypefaceSupport
import workmanager.WorkManagerHandle
// ---- lines 76-167 of the first commit's ActionRunnable.kt
                1 -> {
                    // Kind 1 recreates the activity and does nothing if it is already finishing.
                    // On P or later it simply calls recreate. Older versions try a reflective
                    // relaunch first and fall back to recreate.
                    val activity = target as Activity
                    if (!activity.isFinishing) {
                        val handler: Handler = RecreateReflection.handler
                        val setLocalNightModeMethod =
                            RecreateReflection.relaunchMethod
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            activity.recreate()
                        } else {
                            // The reflective path needs at least one of the two performStop
                            // methods. On O and O_MR1 it also needs the relaunch method. For
                            // example, on SDK 26 with relaunchMethod null the condition is false
                            // and only the plain recreate at the end runs.
                            if ((Build.VERSION.SDK_INT != Build.VERSION_CODES.O && Build.VERSION.SDK_INT != Build.VERSION_CODES.O_MR1 ||
                                    setLocalNightModeMethod != null) &&
                                (RecreateReflection.performStopThreeArgs != null || RecreateReflection.performStopTwoArgs != null)
                            ) {
                                try {
                                    // The token and the activity thread object are read
                                    // reflectively. If either is null, control leaves the try and
                                    // the plain recreate below runs.
                                    val token = RecreateReflection.tokenField[activity]
                                    if (token != null) {
                                        val afm = RecreateReflection.threadField[activity]
                                        if (afm != null) {
                                            val context: Application = activity.application
                                            // The lifecycle callbacks are registered on the
                                            // application before the relaunch. A ResultPoster
                                            // holding them and the token is posted to the handler
                                            // first.
                                            val callbacks = RecreateCallbacks(activity)
                                            context.registerActivityLifecycleCallbacks(callbacks)
                                            handler.post(
                                                ResultPoster(
                                                    callbacks,
                                                    5,
                                                    token,
                                                    false
                                                )
                                            )
                                            try {
                                                // On O and O_MR1 the relaunch goes through the
                                                // reflected method, called with the thread object,
                                                // the token and fixed arguments. Every other version
                                                // here calls activity.recreate.
                                                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O ||
                                                    Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1
                                                ) {
                                                    setLocalNightModeMethod.invoke(
                                                        afm,
                                                        token,
                                                        null,
                                                        null,
                                                        0,
                                                        false,
                                                        null,
                                                        null,
                                                        false,
                                                        false
                                                    )
                                                } else {
                                                    activity.recreate()
                                                }
                                            } finally {
                                                // Because this post sits in finally, the second
                                                // ResultPoster, holding the application and the
                                                // callbacks, is posted even when the relaunch
                                                // throws.
                                                handler.post(
                                                    ResultPoster(
                                                        context,
                                                        6,
                                                        callbacks,
                                                        false
                                                    )
                                                )
                                            }
                                            // Returning skips the fallback recreate once the
                                            // reflective path has run. A Throwable anywhere in
                                            // this try, including one that passes through the
                                            // finally, lands in the empty catch and leads to the
                                            // plain recreate below.
                                            return
                                        }
                                    }
                                } catch (ignored: Throwable) {
                                }
                            }

                            // Unable to reflect about the Activity, or above
                            // reflection didn't work.
                            activity.recreate()
                        }
                    }
                }
// ---- lines 228-332 of the first commit's ActionRunnable.kt
                11 -> (target as androidx.activity.j).invalidateMenu()
                /**
                 * Kind 12 runs b if it is set and then clears it, so a second run of this kind
                 * does nothing.
                 */
                12 -> with(target as androidx.activity.n_2) {
                    b?.run()
                    b = null
                }
                13 -> o_2.a(target as o_2)
                /**
                 * Kind 14 sends ON_PAUSE and sets c when b is 0. It then sends ON_STOP and sets d
                 * when a is 0 and c is set. For example, a = 0 and b = 0 send both events, while a
                 * = 1 and b = 0 send only ON_PAUSE.
                 */
                14 -> with(target as O_2) {
                    val registry = g
                    if (b == 0) {
                        c = true
                        registry.e(androidx.lifecycle.q.ON_PAUSE)
                    }
                    if (a == 0 && c) {
                        registry.e(androidx.lifecycle.q.ON_STOP)
                        d = true
                    }
                }
                15 -> (target as androidx.mediarouter.media.d_2).i()
                16 -> (target as androidx.mediarouter.media.i_2).n = -1
                17 -> (target as androidx.mediarouter.media.D_2).a()
                18 -> with(target as CoroutineWorker) {
                    // The cancel of a happens only when b's value is already a
                    // CancelledFutureState; otherwise this kind does nothing.
                    if (b.value is CancelledFutureState) {
                        a.cancel(null)
                    }
                }
                19 ->
                    // Loads the emoji font and reports the metadata, or the failure, to the callback.
                    with(target as FontRequestMetadataLoader) {
                        // If the callback is already null, checked under the lock, nothing is
                        // fetched and no cleanUp runs.
                        synchronized(lock) {
                            if (callback == null) return
                        }
                        try {
                            val result = fetchFonts()
                            val resultCode = result.resultCode
                            // Result code 2 only takes and releases the lock, then still reaches
                            // the check below. Any non-zero code, such as 1 or 2, becomes a
                            // RuntimeException that is reported through the callback's u.
                            if (resultCode == 2) {
                                synchronized(lock) {}
                            }
                            if (resultCode != 0) throw RuntimeException(
                                "fetchFonts result is not OK. ($resultCode)"
                            )
                            val metadataRepo = try {
                                // Each Trace.endSection sits in a finally, so the sections opened
                                // here close even when creating the typeface, mapping the file or
                                // reading the metadata throws.
                                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                                val fonts = arrayOf(result)
                                TraceSections.begin("TypefaceCompat.createFromFontInfo")
                                val typeface = try {
                                    TypefaceSupport.impl.e(context, fonts, 0)
                                } finally {
                                    Trace.endSection()
                                }
                                val buffer = BufferMapper.map(context, result.uri)
                                // A failed mapping or a null typeface ends in the same "Unable to
                                // open file." exception. The catch below reports it.
                                if (buffer == null || typeface == null) throw RuntimeException("Unable to open file.")
                                Trace.beginSection("EmojiCompat.MetadataRepo.create")
                                try {
                                    MetadataRepository(typeface, MetadataReader.read(buffer))
                                } finally {
                                    Trace.endSection()
                                }
                            } finally {
                                Trace.endSection()
                            }
                            // The callback is read again under the lock because it may have become
                            // null since the first check. The built metadata goes to its v, then
                            // cleanUp runs.
                            synchronized(lock) {
                                val g2 = callback
                                if (g2 != null) {
                                    g2.v(metadataRepo)
                                }
                            }
                            cleanUp()
                        } catch (throwable: Throwable) {
                            // Any Throwable from fetching, building or delivering the result is
                            // passed to the callback's u if one is still set, and cleanUp runs in
                            // this path as well.
                            synchronized(lock) {
                                val g3 = callback
                                if (g3 != null) {
                                    g3.u(throwable)
                                }
                            }
                            cleanUp()
                        }
                    }
                20 -> WorkInitializer.b(target as WorkInitializer)
                21 -> CarouselLayoutManager.d(target as CarouselLayoutManager)
                22 -> with(target as MaterialBackOrchestrator) {
                    startListeningForBackCallbacksWithPriorityOverlay()
                }
                23 -> FirebaseInstallations.d(target as FirebaseInstallations)
                /**
                 * Kind 24 runs delegateToWorker below, with target treated as a
                 * ConstraintTrackingWorker.
                 */
                24 -> delegateToWorker()
                25 -> with(target as WorkJob) { cancel(null) }
                26 -> BarcodeViewHelper.onViewReady((target as TaggedHolder).payload as BarcodeView)
                /**
                 * busy is cleared before proceed is called, so proceed runs on an owner that is no
                 * longer marked busy.
                 */
                27 -> with(((target as JoinOnSubscribe).owner)) {
                    busy = false
                    proceed()
                }
// ---- lines 343-347 of the first commit's ActionRunnable.kt

        private fun delegateToWorker(): Unit = with(target as ConstraintTrackingWorker) {
                    // We're already done: someone cancelled.
                    if (d.value is CancelledFutureState) {
                        // If the worker's future is already cancelled, nothing is looked up or
                        // started.
                        return
// ---- lines 349-428 of the first commit's ActionRunnable.kt

                    // (1) Gather the delegate name.
                    val className = inputData.b("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME")

                    // (1a) Validate the input.
                    val logger = r_2.d()
                    // A null or empty class name sets d to a new m_2 and stops before any worker
                    // is created.
                    if (className.isNullOrEmpty()) {
                        logger.b(TrackingLog.TAG, "No worker to delegate to.")
                        d.set(m_2())
                        return
                    }

                    // (1b) Load the delegate.
                    f = workerFactory.a(applicationContext, className, a)
                    // When the factory returns null for the class name, d is set to a new m_2 as
                    // well.
                    if (f == null) {
                        logger.a(TrackingLog.TAG, "No worker to delegate to.")
                        d.set(m_2())
                        return
                    }

                    // (2) Look up the work spec.
                    val workManagerImpl = WorkManagerHandle.getInstance(applicationContext)
                    val workSpecDao = workManagerImpl.workDatabase.workSpecDao()
                    // The work spec is looked up by this worker's own id as a string. If no spec
                    // is found, d is set to m_2.
                    val workSpecId = id.toString()
                    val workSpec = workSpecDao.getWorkSpec(workSpecId)
                    if (workSpec == null) {
                        d.set(m_2())
                        return
                    }

                    // (3) Constraint tracking time.
                    val constraintsTracker = ConstraintsTracker(workManagerImpl.trackers)
                    // The task executor must be WorkResources and its dispatcher a Dispatcher, or
                    // these casts throw ClassCastException.
                    val taskDispatcher = (workManagerImpl.workTaskExecutor as WorkResources).taskCoroutineDispatcher as Dispatcher
                    val f0 = ConstraintMonitor.listen(constraintsTracker, workSpec, taskDispatcher, this)
                    // Once d completes, an ActionRunnable of kind 25 runs on TaskExecutor(2) and
                    // cancels the job f0 returned by ConstraintMonitor.listen.
                    d.addListener(ActionRunnable(f0, 25), TaskExecutor(2))

                    // Wait for constraints.
                    if (!constraintsTracker.areConstraintsMet(workSpec)) {
                        logger.a(
                            TrackingLog.TAG,
                            "Constraints not met for delegate $className. Requesting retry."
                        )
                        // Unmet constraints set d to a new n_2, not m_2, and the delegate is never
                        // started.
                        d.set(n_2())
                        return
                    }

                    // (4) The constraints are met. Delegate!
                    logger.a(TrackingLog.TAG, "Constraints met for delegate $className")
                    try {
                        // f cannot be null here, because a null f returned earlier. The listener
                        // on the delegate's future is a TaskRunnable of kind 11 that runs on
                        // backgroundExecutor.
                        val future = f!!.startWork()
                        future.addListener(TaskRunnable(11, this, future), backgroundExecutor)
                    } catch (ILLEGAL: Throwable) {
                        val message = Z_2.A(
                            "Delegated worker ",
                            className,
                            " threw exception in startWork."
                        )
                        // The stack trace goes to Log.d only when logger.a is 3 or lower; for
                        // example, a level of 4 skips it.
                        if (logger.a <= 3) {
                            Log.d(TrackingLog.TAG, message, ILLEGAL)
                        }
                        // Retry if the constraints became unmet meanwhile, otherwise fail.
                        synchronized(b) {
                            // c is read while holding the lock on b. When it is set, d gets n_2;
                            // otherwise d gets m_2.
                            if (c) {
                                logger.a(TrackingLog.TAG, "Constraints were unmet, Retrying.")
                                d.set(n_2())
                            } else {
                                d.set(m_2())
                            }
                        }
                    }
                }
    }
