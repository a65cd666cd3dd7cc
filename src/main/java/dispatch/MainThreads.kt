/*
 * Builds a Handler on the main looper whose messages are asynchronous where the platform allows,
 * and wraps it in a HandlerPoster created once with the object.
 */
package dispatch

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

internal object MainThreads {
    private val mainPoster: HandlerPoster? = createMainThreadPoster()

    @Volatile
    private var choreographer: Choreographer? = null

    /**
     * Any Throwable while building the handler leaves mainPoster null instead of failing the
     * object's initialization.
     */
    @Suppress("SwallowedException")
    private fun createMainThreadPoster(): HandlerPoster? {
        return try {
            HandlerPoster(createMainHandler(Looper.getMainLooper()), false)
        } catch (e: Throwable) {
            null
        }
    }

    fun createMainHandler(looper: Looper): Handler {
        // From P on, Handler.createAsync is called through reflection, and any failure here
        // propagates to the caller.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                .invoke(null, looper) as Handler
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            try {
                val constructor = Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType,
                )
                // The three-argument constructor called with true requests asynchronous messages;
                // if that constructor is absent, a plain Handler on the same looper is returned.
                return constructor.newInstance(looper, null, true)
            } catch (noSuchMethodException: NoSuchMethodException) {
                // Ignore and fall through to default constructor
            }
        }
        return Handler(looper)
    }
}
