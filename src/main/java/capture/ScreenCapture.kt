package capture

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.ImageReader
import android.media.projection.MediaProjection
import android.os.Handler
import android.os.HandlerThread
import errors.AppError
import errors.CaptureError
import stream.FrameProvider
import java.io.ByteArrayOutputStream

/**
 * Mirrors the screen into a virtual display of the media projection, at half its size, and posts
 * each new picture as a JPEG frame. onStopped runs with null when the system ends the projection,
 * and with the error when a frame fails. Without a projection (Robolectric gives none) the
 * pictures come from the screen capture's stand-in, WindowCapture (stubs/).
 */
class ScreenCapture(
    private val context: Context,
    private val projection: MediaProjection?,
    private val frames: FrameProvider,
    private val onStopped: (AppError?) -> Unit
) {
    private val thread = HandlerThread("ScreenCapture").apply { start() }
    private val handler = Handler(thread.looper)
    private var reader: ImageReader? = null
    private var display: VirtualDisplay? = null
    private var standIn: WindowCapture? = null
    private val callback = object : MediaProjection.Callback() {
        override fun onStop() {
            onStopped(null)
        }
    }

    fun start() {
        if (projection == null) {
            standIn = WindowCapture(200) { picture ->
                handler.post {
                    try {
                        post(picture)
                    } catch (e: Exception) {
                        onError(CaptureError)
                    }
                }
            }.also { it.start() }
            return
        }
        val metrics = context.resources.displayMetrics
        val width = maxOf(metrics.widthPixels / 2, 1)
        val height = maxOf(metrics.heightPixels / 2, 1)
        // From Android 14 a callback must be registered before the virtual display is made.
        projection.registerCallback(callback, handler)
        val imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2)
        imageReader.setOnImageAvailableListener({ onImage(it) }, handler)
        reader = imageReader
        display = projection.createVirtualDisplay(
            "ScreenMirror", width, height, metrics.densityDpi,
            DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, imageReader.surface, null, handler
        )
    }

    private fun onImage(imageReader: ImageReader) {
        val image = imageReader.acquireLatestImage() ?: return
        try {
            val plane = image.planes[0]
            // Rows may be padded past the picture's width.
            val rowPadding = plane.rowStride - plane.pixelStride * image.width
            val bitmap = Bitmap.createBitmap(image.width + rowPadding / plane.pixelStride, image.height, Bitmap.Config.ARGB_8888)
            bitmap.copyPixelsFromBuffer(plane.buffer)
            post(if (rowPadding == 0) bitmap else Bitmap.createBitmap(bitmap, 0, 0, image.width, image.height))
        } catch (e: Exception) {
            onError(CaptureError)
        } finally {
            image.close()
        }
    }

    private fun post(picture: Bitmap) {
        val jpeg = ByteArrayOutputStream()
        picture.compress(Bitmap.CompressFormat.JPEG, 60, jpeg)
        frames.post(jpeg.toByteArray())
    }

    fun onError(error: AppError) {
        onStopped(error)
    }

    fun stop() {
        standIn?.stop()
        projection?.unregisterCallback(callback)
        display?.release()
        reader?.close()
        projection?.stop()
        thread.quitSafely()
    }
}
