package app.chromecast.viewmodel

import androidx.lifecycle.ViewModelProvider
import app.ads.InterstitialAdManager
import app.chromecast.cloud.CountdownViewModel
import solmenia.app.chromecast.ui.activity.SlidePhotoActivity

/**
 * Deferred work for SlidePhotoActivity. Mode 0 returns the slide show view model. Any other mode
 * shows an interstitial and returns Unit.
 */
class SlidePhotoDeferredAction(
    val activity: SlidePhotoActivity,
    val mode: Int,
) : () -> Any {
    override fun invoke(): Any {
        return when (mode) {
            // Resolves the slide show view model under its default key.
            0 -> {
                val factory = activity.defaultViewModelProviderFactory
                val provider = ViewModelProvider(
                    activity.viewModelStore,
                    factory,
                    activity.defaultViewModelCreationExtras,
                )
                val modelClass = CountdownViewModel::class
                val name = modelClass.qualifiedName
                    ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
                // The key uses the androidx default-key format with the class's qualified name.
                // Local and anonymous classes have no qualified name, so they are rejected above.
                provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:$name", modelClass.java)
            }

            else -> {
                // Does nothing when no manager instance exists; the manager's frequency cap
                // decides whether this slide change shows one.
                InterstitialAdManager.instance?.showWithFrequencyCap(activity)
                Unit
            }
        }
    }
}
