package app.ads

/**
 * Told what happened instead of, or after, an interstitial: it closed (or none was shown), or the
 * upgrade screen should be offered in its place.
 */
interface AdCloseListener {
    fun onAdClosed()
    fun onShowIap()
}
