/*
 * Hands ViewModelProvider a YoutubeSearchViewModel built from the stored context, choosing the
 * path by a type code.
 */
package app.chromecast.cloud

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Builds a YoutubeSearchViewModel from context. (Its second mode, the lifecycle library's factory
 * over initializers, which no screen uses, lies in AppViewModelFactoryLibraryPart.kt, out of the build.)
 */
class AppViewModelFactory : ViewModelProvider.Factory {
    val context: Context?
    val type: Int

    /**
     * This is the only constructor, and it fixes type at 0, so both create overloads build a
     * YoutubeSearchViewModel whatever modelClass asks for.
     */
    constructor(context: Context) {
        this.context = context
        type = 0
    }

    /**
     * Ignores extras and defers to the one-argument create.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        when (type) {
            0 -> {
                return create(modelClass)
            }
            else -> {
                return create(modelClass)
            }
        }
    }

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        when (type) {
            0 -> {
                // context!! holds because the constructor stores a non-null Context.
                @Suppress("UNCHECKED_CAST")
                return YoutubeSearchViewModel(context!!) as T
            }
            else -> {
                // Reached only for a nonzero type, which no constructor here sets.
                throw UnsupportedOperationException("`Factory.create(String, CreationExtras)` is not implemented. You may need to override the method and provide a custom implementation. Note that using `Factory.create(String)` is not supported and considered an error.")
            }
        }
    }
}
