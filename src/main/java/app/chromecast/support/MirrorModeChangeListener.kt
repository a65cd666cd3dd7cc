package app.chromecast.support

import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import app.ads.InterstitialAdManager
import app.cast.CastManager
import solmenia.app.chromecast.application.CastApplication
import solmenia.app.chromecast.ui.fragment.mirror.ScreenMirrorFragment
import model.MirrorMode

/**
 * Mirror-mode radio group (Direct / Miracast / Web): sets the MirrorMode, updates the
 * mirror section's views and logs the switch; on any checked change it then refreshes
 * the status text and offers an interstitial ad.
 */
class MirrorModeChangeListener(
    private val fragment: ScreenMirrorFragment
) : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            // rbTypeMiracast selects MIRACAST; Miracast and Web set the same view states.
            fragment.binding.rbTypeMiracast.id -> {
                CastManager.mirrorMode = MirrorMode.MIRACAST
                fragment.binding.layoutGuide.visibility = View.VISIBLE
                fragment.binding.layoutWebInfo.visibility = View.GONE
                fragment.binding.layoutCode.visibility = View.GONE
                CastApplication.instance.firebaseAnalytics.logEvent("zz_switch_miracast", Bundle())
            }
            fragment.binding.rbTypeWeb.id -> {
                CastManager.mirrorMode = MirrorMode.WEB
                fragment.binding.layoutGuide.visibility = View.VISIBLE
                fragment.binding.layoutWebInfo.visibility = View.GONE
                fragment.binding.layoutCode.visibility = View.GONE
                CastApplication.instance.firebaseAnalytics.logEvent("zz_switch_web_mirror", Bundle())
            }
            fragment.binding.rbTypeDirect.id -> {
                CastManager.mirrorMode = MirrorMode.DIRECT
                fragment.binding.layoutGuide.visibility = View.GONE
                fragment.binding.layoutWebInfo.visibility = View.GONE
                // The code entry needs all four: connected, samsungRemoteAvailable off, isRokuTv
                // false and isCastable false.
                fragment.binding.layoutCode.visibility = if (
                    CastManager.isConnected() &&
                    !CastManager.samsungRemoteAvailable &&
                    !CastManager.isRokuTv() &&
                    !CastManager.isCastable()
                ) View.VISIBLE else View.GONE
                CastApplication.instance.firebaseAnalytics.logEvent("zz_switch_direct_mirror", Bundle())
            }
            else -> {}
        }

        // Runs after mirrorMode is updated.
        fragment.updateStatusText()

        // requireActivity throws when detached, hence this check; a null ad manager shows nothing.
        if (fragment.activity != null) {
            InterstitialAdManager.instance?.showWithFrequencyCap(fragment.requireActivity())
        }
    }
}
