/*
 * Turns a tap on a home menu item into a feature action picked by the position fixed at
 * construction, then logs an analytics event for most of those actions. Positions 0–2 and 8 and
 * above act through the fragment's listener cast to MainActivity. Positions 3–7 navigate with the
 * tapped view's NavController and then ask the interstitial manager to show an ad. Position 8 and
 * the fallback branch check premium status: they either navigate or open the upgrade screen with a
 * matching PlaybackSource. All event logging goes through one helper that limits name length and
 * sends an empty bundle.
 */
package app.home.click

import solmenia.app.chromecast.R
import solmenia.app.chromecast.application.CastApplication
import android.os.Bundle
import android.view.View
import app.ads.InterstitialAdManager
import app.support.PremiumStatus
import solmenia.app.chromecast.ui.activity.MainActivity
import solmenia.app.chromecast.ui.fragment.home.HomeFragment
import model.PlaybackSource
import androidx.navigation.Navigation

/**
 * position never changes after construction, so each menu item needs its own listener; any value
 * not matched below, including negatives, takes the else branch.
 */
class HomeMenuClickListener(
    val fragment: HomeFragment,
    val position: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (position) {
            0 -> {
                // A null listener skips the action, but the tap event is still logged; a listener
                // that is not a MainActivity throws ClassCastException here.
                fragment.listener?.let {
                    (it as MainActivity).getNavController().navigate(R.id.screenMirrorFragment, null)
                }
                logFeatureTapEvent("zz_tap_mirror_feature")
            }
            1 -> {
                fragment.listener?.let {
                    (it as MainActivity).launchApp("tv.remote.universal.control", "Universal TV Remote")
                }
                logFeatureTapEvent("zz_tap_tv_remote_app")
            }
            2 -> {
                fragment.listener?.let {
                    (it as MainActivity).launchApp("solmenia.ai.chatbot.chatgpt", "ChatGPT - Ask Me Anything")
                }
                logFeatureTapEvent("zz_tap_chatbot_app")
            }
            3 -> {
                // view!! throws if onClick gets null; navigation runs before the ad request.
                Navigation.findNavController(view!!).navigate(R.id.photosFragment, null)
                // The activity null check skips the ad when the fragment is detached, which keeps
                // requireActivity() from throwing; instance!! still throws if no manager instance
                // exists.
                fragment.activity?.let {
                    InterstitialAdManager.instance!!.showWithFrequencyCap(
                        fragment.requireActivity()
                    )
                }
                logFeatureTapEvent("zz_tap_photo_feature")
            }
            4 -> {
                Navigation.findNavController(view!!).navigate(R.id.videosFragment, null)
                fragment.activity?.let {
                    InterstitialAdManager.instance!!.showWithFrequencyCap(
                        fragment.requireActivity()
                    )
                }
                logFeatureTapEvent("zz_tap_video_feature")
            }
            5 -> {
                Navigation.findNavController(view!!).navigate(R.id.audioFragment, null)
                fragment.activity?.let {
                    InterstitialAdManager.instance!!.showWithFrequencyCap(
                        fragment.requireActivity()
                    )
                }
                logFeatureTapEvent("zz_tap_audio_feature")
            }
            6 -> {
                Navigation.findNavController(view!!).navigate(R.id.googleDriveFragment, null)
                fragment.activity?.let {
                    InterstitialAdManager.instance!!.showWithFrequencyCap(
                        fragment.requireActivity()
                    )
                }
                logFeatureTapEvent("zz_tap_gg_drive_feature")
            }
            7 -> {
                Navigation.findNavController(view!!).navigate(R.id.googlePhotosFragment, null)
                fragment.activity?.let {
                    InterstitialAdManager.instance!!.showWithFrequencyCap(
                        fragment.requireActivity()
                    )
                }
                logFeatureTapEvent("zz_tap_gg_photos_feature")
            }
            8 -> {
                fragment.listener?.let {
                    val activity = it as MainActivity
                    // getInstance()!! throws when no PremiumStatus instance exists; non-premium
                    // users get the upgrade screen tagged IMAGEONLINE instead of the destination.
                    if (PremiumStatus.getInstance()!!.isPremium()) {
                        activity.getNavController().navigate(R.id.imageOnlineFragment, null)
                    } else {
                        activity.openUpgradeScreen(true, PlaybackSource.IMAGEONLINE, false)
                    }
                }
                logFeatureTapEvent("zz_tap_image_online_feature")
            }
            else -> {
                // Reached for position 9 and any other unmatched value; unlike every other branch,
                // it logs no tap event.
                fragment.listener?.let {
                    val activity = it as MainActivity
                    if (PremiumStatus.getInstance()!!.isPremium()) {
                        activity.getNavController().navigate(R.id.youtubeFragment, null)
                    } else {
                        activity.openUpgradeScreen(true, PlaybackSource.YOUTUBE, false)
                    }
                }
            }
        }
    }

    private fun logFeatureTapEvent(eventName: String) {
        val bundle = Bundle()
        // Event names are cut to at most 40 characters
        val shortenedEventName = if (eventName.length > 40) eventName.substring(0, 40) else eventName
        // Every name passed in is shorter than 40 characters, so it is sent unchanged; for
        // example, "zz_tap_image_online_feature" has 27.
        CastApplication.instance.firebaseAnalytics.logEvent(shortenedEventName, bundle)
    }
}
