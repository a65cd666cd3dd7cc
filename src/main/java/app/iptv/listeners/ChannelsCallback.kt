package app.iptv.listeners

import android.os.Bundle

import solmenia.app.chromecast.models.M3UItem
import solmenia.app.chromecast.models.MediaItem
import solmenia.app.chromecast.ui.fragment.iptv.IPTVChannelsFragment

import media.MediaKind

import solmenia.app.chromecast.application.CastApplication

import app.support.PremiumStatus

/**
 * The argument's type depends on kind: 0 expects an Int list position, any other kind expects a
 * List of M3UItem.
 */
class ChannelsCallback(
    private val fragment: IPTVChannelsFragment,
    private val kind: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // 0: cast the selected channel, otherwise: show the loaded channel list
        when (kind) {
            0 -> {
                val position = (value as Int)
                // Non-premium users never cast; selecting a channel only offers the upgrade. The
                // !! throws if no PremiumStatus instance exists.
                if (PremiumStatus.getInstance()!!.isPremium()) {
                    // Nothing happens while channels has no value; a position outside the
                    // list throws.
                    fragment.viewModel.channels.value?.let { list ->
                        val item = list[position]
                        val queue = ArrayList<MediaItem>()
                        queue.add(
                            MediaItem(item.title, item.url, item.logoUrl ?: "", MediaKind.VIDEO)
                        )
    
                        var params = Bundle()
                        val eventName = "zz_cast_video_iptv"
                        CastApplication.instance.firebaseAnalytics.logEvent(
                            eventName,
                            params
                        )
                        // The queue holds only the selected channel, so playback starts at index
                        // 0.
                        fragment.listener?.playMediaAt(queue, 0)
                    }
                } else {
                    fragment.listener?.showUpgradeIfNeeded()
                }
            }
            else -> {
                val list = value as List<*>

                @Suppress("UNCHECKED_CAST")
                fragment.channelsAdapter.attachData(list as List<M3UItem>)
            }
        }
    }
}
