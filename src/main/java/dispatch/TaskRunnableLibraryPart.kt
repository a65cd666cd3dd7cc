// The parts of TaskRunnable.kt (first commit) left out of the build: library internals that no job reaches and code
// that cannot compile here. Kept verbatim, in their original order (see the README).

// ---- lines 9-43 of the first commit's TaskRunnable.kt

import work.ImageProcessor
import work.ListenableWorkHolder
import work.WorkListener
import work.WorkToken

import android.app.Activity
import android.app.job.JobParameters
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.YuvImage
import android.util.Log

import androidx.lifecycle.d0_2
import androidx.work.impl.workers.ConstraintTrackingWorker
import androidx.work.n_2

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.common.cache.RemovalListener
import com.google.common.cache.RemovalListeners
import com.google.common.cache.RemovalNotification
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.crashlytics.internal.metadata.UserMetadata
import com.google.zxing.ResultMetadataType

import workutil.RunnableHolder
import workutil.WorkerHolder

import futures.CancelledFutureState
import futures.FutureResult

// ---- lines 48-74 of the first commit's TaskRunnable.kt

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import app.devices.DeviceUtils

import app.cast.CastManager

import app.work.constraints.ConstraintTags
import scanner.ScanController
import scanner.ScanResultHolder

import common.ResultFuture
import common.WorkLauncher

import model.MirrorMode

import handlers.Interner

import compat.ContextCompatHelper

import trackers.ResultBundle
import listeners.ResultListener

import scheduling.FragmentHolder
// ---- lines 89-92 of the first commit's TaskRunnable.kt
            0 -> {
                (target as ResultHandler).resumeUndispatched(argument as HandlerPoster)
            }

// ---- lines 145-296 of the first commit's TaskRunnable.kt

            2 -> {
                (target as FontRequestCallback).onFontRetrieved(argument as Typeface)
            }

            /**
             * Branch 3 reports resultFuture to every execution listener of the processor, with
             * false as the second argument. The loop runs while holding workListenersHolder.lock,
             * so any code that changes the listener collection under the same lock cannot do so in
             * the middle of the iteration.
             */
            3 -> {
                val workListenersHolder = target as ImageProcessor
                val resultFuture = argument as ResultFuture
                synchronized(workListenersHolder.lock) {
                    workListenersHolder.executionListeners
                        .forEach { listener: WorkListener -> listener.onExecuted(resultFuture, false) }
                }
            }

            /**
             * Branch 4 carries cancellation forward. If the holder's own future already holds a
             * CancelledFutureState, the dependent resultFuture is cancelled with interruption
             * allowed. In every other state nothing is done here, and resultFuture is left to
             * complete on its own.
             */
            4 -> {
                val workHolder = target as ListenableWorkHolder
                val resultFuture = argument as ListenableFuture<*>
                if (workHolder.future.value is CancelledFutureState) {
                    resultFuture.cancel(true)
                }
            }

            /**
             * Branch 5 stops the work named by the token through the holder's launcher. The cast
             * makes a launcher of any other type throw ClassCastException.
             */
            5 -> {
                val holder = target as FragmentHolder
                val token = argument as WorkToken
                (holder.launcher as WorkLauncher).stopWork(token, 3)
            }

            /**
             * Branch 6 hands the bundle's current state to each listener in iteration order. An
             * empty iterable does nothing.
             */
            6 -> {
                val iterable = target as Iterable<ResultListener>
                val resultBundle = argument as ResultBundle
                iterable.forEach { it.onChanged(resultBundle.currentState) }
            }

            /**
             * Branches 7, 8 and 9 pass both arguments unchanged to a static helper of the target's
             * class, after the casts check their types.
             */
            7 -> {
                val jobInfoSchedulerService = target as JobInfoSchedulerService
                val jobParameters = argument as JobParameters
                JobInfoSchedulerService.a(jobInfoSchedulerService, jobParameters)
            }

            8 -> {
                val removalListener = target as RemovalListener<*, *>
                val removalNotification = argument as RemovalNotification<*, *>
                RemovalListeners.a(removalListener, removalNotification)
            }

            9 -> {
                val metadata = target as UserMetadata
                val rolloutsState = argument as List<*>
                UserMetadata.b(metadata, rolloutsState)
            }

            /**
             * Branch 10 mirrors branch 4 but also covers the other case. A cancelled holder future
             * cancels the result future. Otherwise the result future is set from the worker's
             * getForegroundInfoAsync future.
             */
            10 -> {
                val holder = target as WorkerHolder
                val future = argument as FutureResult
                when (holder.future.value is CancelledFutureState) {
                    false -> {
                        future.setFuture(holder.worker.getForegroundInfoAsync())
                    }

                    else -> future.cancel(true)
                }
            }

            /**
             * Branch 11 leaves the choice between the two ways of completing the future to
             * completeFuture, under the worker's lock.
             */
            11 -> {
                val worker = target as ConstraintTrackingWorker
                val future = argument as ListenableFuture<*>
                completeFuture(worker, future)
            }

            /**
             * Branch 12 turns a scan into the activity's result. It can save the scanned frame as
             * a JPEG, copies the text, format, raw bytes and metadata into Intent extras, then
             * sets RESULT_OK and finishes.
             */
            12 -> {
                val resultHandler = target as Interner
                val rawResult = argument as ScanResultHolder
                val resultHandlerFactory = resultHandler.callback as ScanController
                val activity = resultHandlerFactory.activity

                // Stays null when the image path was not asked for or the file could not be
                // written. In either case no SCAN_RESULT_IMAGE_PATH extra is added.
                var barcodeImagePath: String? = null
                if (resultHandlerFactory.returnBarcodeImagePath) {
                    val scanFrame = rawResult.frame
                    val yuv = scanFrame.image
                    val rotationDegrees = scanFrame.rotation
                    // The crop rectangle spans the whole frame, so the YUV data is encoded to JPEG
                    // in full, at quality 90.
                    val rect = Rect(0, 0, yuv.width, yuv.height)
                    val yuvImage =
                        YuvImage(yuv.data as ByteArray, scanFrame.imageFormat, yuv.width, yuv.height, null)
                    val outputStream = ByteArrayOutputStream()
                    yuvImage.compressToJpeg(rect, 90, outputStream)
                    var rawBitmap = outputStream.toByteArray()
                    val options = BitmapFactory.Options()
                    // A sample size of 2 decodes at half the width and half the height. For
                    // example, a 1280x720 frame yields a 640x360 bitmap, a quarter of the pixels.
                    options.inSampleSize = 2
                    var bitmap = BitmapFactory.decodeByteArray(rawBitmap, 0, rawBitmap.size, options)
                    // The rotation runs only for a nonzero angle. A 90 or 270 degree turn swaps
                    // the sides, so 640x360 becomes 360x640.
                    if (rotationDegrees != 0) {
                        val matrix = Matrix()
                        matrix.postRotate(rotationDegrees.toFloat())
                        bitmap = Bitmap.createBitmap(
                            bitmap,
                            0,
                            0,
                            bitmap.width,
                            bitmap.height,
                            matrix,
                            false
                        )
                    }
                    // The file gets a unique name in the activity's cache directory and is written
                    // at quality 100. On IOException only a warning is logged, and the scan result
                    // is still returned without the path.
                    try {
                        val file = File.createTempFile("barcodeimage", ".jpg", activity.cacheDir)
                        val fileOutputStream = FileOutputStream(file)
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
                        fileOutputStream.close()
                        barcodeImagePath = file.absolutePath
                    } catch (ioe: IOException) {
                        Log.w("k", "Unable to create temporary file and store bitmap! $ioe")
                    }
                }
                val intent = Intent("com.google.zxing.client.android.SCAN")
                intent.addFlags(524288)
                intent.putExtra("SCAN_RESULT", rawResult.result.text)
                val result = rawResult.result
                intent.putExtra("SCAN_RESULT_FORMAT", result.barcodeFormat.toString())
                // The raw bytes go into an extra only when present and non-empty.
                result.rawBytes?.takeIf { it.isNotEmpty() }
                    ?.let { intent.putExtra("SCAN_RESULT_BYTES", it) }
                // Each metadata extra is added only when its key is present and its value is
                // non-null. A null metadata map adds none of them.
                result.resultMetadata?.let { resultMetadata ->
                    if (resultMetadata.containsKey(ResultMetadataType.UPC_EAN_EXTENSION)) {
                        intent.putExtra(
                            "SCAN_RESULT_UPC_EAN_EXTENSION",
                            resultMetadata[ResultMetadataType.UPC_EAN_EXTENSION].toString(),
                        )
                    }
                    (resultMetadata[ResultMetadataType.ORIENTATION] as Number?)?.let {
                        intent.putExtra("SCAN_RESULT_ORIENTATION", it.toInt())
                    }
                    (resultMetadata[ResultMetadataType.ERROR_CORRECTION_LEVEL] as String?)?.let {
                        intent.putExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL", it)
                    }
                    (resultMetadata[ResultMetadataType.BYTE_SEGMENTS] as Iterable<ByteArray>?)?.let {
                        // Byte segments are stored under numbered keys in iteration order:
                        // SCAN_RESULT_BYTE_SEGMENTS_0, SCAN_RESULT_BYTE_SEGMENTS_1, and so on.
                        val number = it.withIndex()
                        for ((index, seg) in number) {
                            intent.putExtra("SCAN_RESULT_BYTE_SEGMENTS_$index", seg)
// ---- lines 300-333 of the first commit's TaskRunnable.kt
                if (barcodeImagePath != null) {
                    intent.putExtra("SCAN_RESULT_IMAGE_PATH", barcodeImagePath)
                }
                // The result is set before finish, so the finished activity returns this intent to
                // its caller.
                activity.setResult(Activity.RESULT_OK, intent)
                resultHandlerFactory.finish()
            }

            else -> {
                // The default branch runs the runnable and then schedules the next one in finally.
                // An exception from run still advances the holder, and the exception still reaches
                // the caller.
                val runnableHolder = target as RunnableHolder
                val runnable = argument as Runnable
                try {
                    runnable.run()
                } finally {
                    runnableHolder.scheduleNext()
                }
            }
        }
    }

    // The flag is read and the future is completed inside one synchronized block on the same
    // monitor. Other code that locks that monitor therefore cannot run between the check and the
    // completion.
    private fun completeFuture(worker: ConstraintTrackingWorker, future: ListenableFuture<*>) {
        synchronized(worker.b) {
            when (worker.c) {
                false -> worker.d.setFuture(future)
                else -> {
                    val tag = ConstraintTags.TAG
                    worker.d.set(n_2())
                }
            }
        }
    }
}
