package app.chromecast.support

import analytics.AnalyticsHolder
import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import app.ads.InterstitialAdManager
import app.cast.CastManager
import solmenia.app.chromecast.R
import solmenia.app.chromecast.ui.fragment.mirror.ScreenMirrorFragment
import mirror.MirrorMode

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
            // optionMirror selects MIRACAST; Miracast and Web set the same view states.
            R.id.optionMirror -> {
                CastManager.castProtocol = MirrorMode.MIRACAST
                fragment.binding.inputLayout.visibility = View.VISIBLE
                fragment.binding.hintView.visibility = View.GONE
                fragment.binding.directButton.visibility = View.GONE
                AnalyticsHolder.getInstance().firebaseAnalytics.logEvent("zz_switch_miracast".substring(0, 18), Bundle())
            }
            R.id.optionWeb -> {
                CastManager.castProtocol = MirrorMode.WEB
                fragment.binding.inputLayout.visibility = View.VISIBLE
                fragment.binding.hintView.visibility = View.GONE
                fragment.binding.directButton.visibility = View.GONE
                AnalyticsHolder.getInstance().firebaseAnalytics.logEvent("zz_switch_web_mirror".substring(0, 20), Bundle())
            }
            R.id.optionDirect -> {
                CastManager.castProtocol = MirrorMode.DIRECT
                fragment.binding.inputLayout.visibility = View.GONE
                fragment.binding.hintView.visibility = View.GONE
                // The Direct button needs all four: connected, glideFallback off, isSupportedTv
                // false and isCastable false.
                fragment.binding.directButton.visibility = if (
                    CastManager.isConnected() &&
                    !CastManager.glideFallback &&
                    !CastManager.isSupportedTv() &&
                    !CastManager.isCastable()
                ) View.VISIBLE else View.GONE
                AnalyticsHolder.getInstance().firebaseAnalytics.logEvent("zz_switch_direct_mirror".substring(0, 23), Bundle())
            }
            else -> {}
        }

        // Runs after castProtocol is updated.
        fragment.updateStatusText()

        // requireActivity throws when detached, hence this check; a null ad manager shows nothing.
        if (fragment.activity != null) {
            InterstitialAdManager.getInstance()?.showWithFrequencyCap(fragment.requireActivity())
        }
    }
}
