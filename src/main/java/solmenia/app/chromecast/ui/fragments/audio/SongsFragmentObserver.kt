/*
 * Adapts a Kotlin lambda into a LiveData Observer that passes each value straight to it. Equality
 * and hash come from the lambda, so two wrappers around the same lambda count as the same
 * observer.
 */
package solmenia.app.chromecast.ui.fragments.audio

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class SongsFragmentObserver<T>(private val callback: (T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = callback

    override fun onChanged(t: T) {
        callback.invoke(t)
    }

    override fun equals(other: Any?): Boolean {
        if (other is Observer<*>) {
            if (other is FunctionAdapter) {
                return callback == other.getFunctionDelegate()
            }
        }
        return false
    }

    override fun hashCode(): Int {
        return callback.hashCode()
    }
}
