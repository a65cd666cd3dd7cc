package app.iptv.listeners

import app.ads.AdCloseListener
import host.ActivityHost
import solmenia.app.chromecast.ui.fragment.iptv.IPTVFragment

/**
 * After a new playlist is saved: once the interstitial closes (or none was shown) its channels
 * open; when the upgrade screen is offered in place of the ad, that is shown instead.
 */
class PlaylistOpenListener(
    private val fragment: IPTVFragment,
    private val name: String,
    private val url: String
) : AdCloseListener {
    override fun onAdClosed() {
        // The fragment may have left the screen while the ad was showing.
        if (fragment.isAdded) fragment.navigateToChannels(name, url)
    }

    override fun onShowIap() {
        (fragment.activity as? ActivityHost)?.showUpgradeIfNeeded()
    }
}
