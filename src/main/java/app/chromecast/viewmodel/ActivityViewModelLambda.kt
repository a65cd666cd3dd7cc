/*
 * Each invoke returns one of the SettingsActivity's view-model inputs, chosen by kind: 0 gives the
 * provider factory, 1 the store, and any other value the creation extras.
 */
package app.chromecast.viewmodel

import solmenia.app.chromecast.ui.activity.SettingsActivity
import kotlin.jvm.internal.Lambda

class ActivityViewModelLambda(
    val activity: SettingsActivity,
    val kind: Int,
) : Lambda<Any>(0), Function0<Any> {
    override fun invoke(): Any {
        return when (kind) {
        0 -> activity.defaultViewModelProviderFactory

        1 -> activity.viewModelStore

        else -> activity.defaultViewModelCreationExtras
        }
    }
}
