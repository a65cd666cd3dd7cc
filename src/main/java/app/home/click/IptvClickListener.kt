package app.home.click

import solmenia.app.chromecast.application.CastApplication
import android.os.Bundle
import android.view.View
import androidx.navigation.Navigation as ViewNavigator

class IptvClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
        // Navigates from the tapped view, so view must be non-null.
        ViewNavigator.findNavController(view!!).navigate(2131231039, null)
        val bundle = Bundle()
        val eventName = "zz_tap_iptv_feature"
        // The 19-character name is under 40, so it is never cut.
        val shortenedEventName = if (eventName.length > 40) eventName.substring(0, 40) else eventName
        CastApplication.instance.firebaseAnalytics.logEvent(shortenedEventName, bundle)
    }
}
