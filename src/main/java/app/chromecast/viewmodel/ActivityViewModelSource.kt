/*
 * Supplies, on each call, one of the activity's view-model objects chosen by kind: 0 gives the
 * provider factory, 1 the store, and any other value the creation extras.
 */
package app.chromecast.viewmodel

import solmenia.app.chromecast.ui.activity.ListDeviceActivity
import kotlin.jvm.internal.Lambda

class ActivityViewModelSource(val activity: ListDeviceActivity, val kind: Int) :
    Lambda<Any?>(0), () -> Any? {
    override operator fun invoke(): Any? {
        return when (kind) {
            0 -> { with(activity) { defaultViewModelProviderFactory } }
            1 -> { with(activity) { viewModelStore } }
            else -> { with(activity) { defaultViewModelCreationExtras } }
        }
    }
}
