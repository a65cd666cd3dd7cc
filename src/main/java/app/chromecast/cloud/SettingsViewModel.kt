/*
 * Settings screen state: a fixed version string, the premium flag read once at construction, and
 * an enabled flag that starts false.
 */
package app.chromecast.cloud

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.support.PremiumStatus

class SettingsViewModel : ViewModel() {
    val version = MutableLiveData("1.0.0")
    val premium = MutableLiveData(PremiumStatus.getInstance()!!.isPremium())
    val enabled = MutableLiveData(false)
}
