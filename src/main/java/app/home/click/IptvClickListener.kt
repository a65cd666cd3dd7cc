/*
 * Navigates to the IPTV screen through the tapped view's NavController and logs one analytics tap
 * event with an empty bundle.
 */
package app.home.click

import solmenia.app.chromecast.R
import solmenia.app.chromecast.application.CastApplication
import android.os.Bundle
import android.view.View
import androidx.navigation.Navigation

class IptvClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
        // view!! throws if onClick receives null.
        Navigation.findNavController(view!!).navigate(R.id.iptvFragment, null)
        val bundle = Bundle()
        val eventName = "zz_tap_iptv_feature"
        // "zz_tap_iptv_feature" is 19 characters, so it passes through whole.
        val shortenedEventName = if (eventName.length > 40) eventName.substring(0, 40) else eventName
        CastApplication.instance.firebaseAnalytics.logEvent(shortenedEventName, bundle)
    }
}
