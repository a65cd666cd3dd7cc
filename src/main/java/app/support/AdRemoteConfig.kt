package app.support

/**
 * The app's tunable values for ads, rating and the upgrade screens. No remote source is wired in,
 * so each holds its default.
 */
class AdRemoteConfig {
    // Ads
    var appOpenAdId: String = "ca-app-pub-3940256099942544/9257395921"
    var interstitialAdId: String = "ca-app-pub-3940256099942544/1033173712"
    /** Offer the upgrade screen when an interstitial could not be shown. */
    var showIapWhenAdsFail: Boolean = true
    /** Feature taps between two interstitials. */
    var triggerAdsCount: Long = 2

    // Rating
    /** Every this many returns to Home ask for a review; 0 turns the prompt off. */
    var backHomeRatingCount: Long = 3

    // Upgrade screens
    /** 1 picks the options paywall, any other value the standard one. */
    var upgradeDesignType: Long = 0
    var compactMode: Boolean = false
    var trialSubscriptionId: String = "sub.yearly.trial"
    var nonTrialSubscriptionId: String = "sub.weekly"
    var disableSubscribe: Boolean = false
    var closeButtonDelaySeconds: Long = 3

    companion object {
        private val current = AdRemoteConfig()

        @JvmStatic
        fun getInstance(): AdRemoteConfig? = current
    }
}
