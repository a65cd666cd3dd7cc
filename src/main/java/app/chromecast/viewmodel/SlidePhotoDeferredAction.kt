package app.chromecast.viewmodel

import androidx.fragment.app.g0_2
import app.ads.InterstitialAdManager
import app.core.Producer
import solmenia.app.chromecast.ui.activity.SlidePhotoActivity
import slideshow.SlidePhotoViewModel
import viewmodel.ViewModelResolver

/**
 * Deferred work for SlidePhotoActivity. Mode 0 returns the slide show view model. Any other mode
 * shows an interstitial and returns Unit.
 */
class SlidePhotoDeferredAction(
    val activity: SlidePhotoActivity,
    val mode: Int,
) : Producer {
    override fun invoke(): Any {
        return when (mode) {
            // Resolves the slide show view model under its default key.
            0 -> {
                SlidePhotoActivity.DEFAULT_POSITION
                val factory = g0_2(2)
                val provider = ViewModelResolver(
                    activity.viewModelStore,
                    factory,
                    activity.defaultViewModelCreationExtras,
                )
                val modelClass = SlidePhotoViewModel::class
                val name = modelClass.qualifiedName
                    ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
                // The key uses the androidx default-key format with the class's qualified name.
                // Local and anonymous classes have no qualified name, so they are rejected above.
                provider.getViewModel(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:$name")
            }

            else -> {
                // Does nothing when no manager instance exists.
                InterstitialAdManager.instance?.show(activity)
                Unit
            }
        }
    }
}
