/*
 * Keeps one shared wrapper around the User Messaging Platform consent information that the ad
 * managers consult.
 */
package app.ads

import android.content.Context
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform

class ConsentManager(context: Context) {
    val consentInfo: ConsentInformation = UserMessagingPlatform.getConsentInformation(context)

    companion object {
        @Volatile private var instance: ConsentManager? = null

        fun getInstance(context: Context): ConsentManager {
            return instance ?: synchronized(this) {
                // Rechecked under the lock so racing first calls create one instance; context
                // arguments of later calls are ignored.
                instance ?: ConsentManager(context).also { instance = it }
            }
        }
    }
}
