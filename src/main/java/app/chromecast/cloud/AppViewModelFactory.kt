package app.chromecast.cloud

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.InitializerViewModelFactory
import androidx.lifecycle.viewmodel.ViewModelInitializer

/**
 * The constructor picks the mode. Type 0 builds a YoutubeSearchViewModel from context. Type 1
 * delegates to the given initializers.
 */
class AppViewModelFactory : ViewModelProvider.Factory {
    val context: Context?
    val initializers2: Array<out ViewModelInitializer<*>>?
    val type: Int

    constructor(context: Context) {
        this.context = context
        this.initializers2 = null
        type = 0
    }

    constructor(initializers: Array<ViewModelInitializer<*>>) {
        this.context = null
        this.initializers2 = initializers
        type = 1
    }

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        when (type) {
            0 -> {
                // Context mode ignores extras.
                return create(modelClass)
            }
            else -> {
                // Builds the view model from the initializer registered for the requested class
                return InitializerViewModelFactory(*initializers2!!).create(modelClass, extras)
            }
        }
    }

    /**
     * Context mode returns a YoutubeSearchViewModel whatever modelClass is. Initializer mode
     * supports only the extras overload, so it throws here.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        when (type) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                return YoutubeSearchViewModel(context!!) as T
            }
            else -> {
                throw UnsupportedOperationException("`Factory.create(String, CreationExtras)` is not implemented. You may need to override the method and provide a custom implementation. Note that using `Factory.create(String)` is not supported and considered an error.")
            }
        }
    }
}
