package app.iptv.listeners

import android.content.Context
import android.os.Bundle
import android.webkit.URLUtil
import android.widget.Toast

import androidx.appcompat.widget.Z_2

import io.realm.Realm

import solmenia.app.chromecast.R
import solmenia.app.chromecast.models.IPTVPlaylist
import solmenia.app.chromecast.ui.fragment.iptv.IPTVFragment

import app.ads.InterstitialAdManager

import app.support.IncludeMap

import analytics.AnalyticsHolder

class PlaylistAddCallback(
    private val context: Context,
    private val fragment: IPTVFragment
) : (String, String) -> Unit {
    override fun invoke(name: String, url: String) {
        // An invalid URL adds nothing and only shows a long toast.
        if (URLUtil.isValidUrl(url)) {
            val instance = fragment.viewModel
            val playlist = IPTVPlaylist()
            // A blank name is stored as null rather than an empty string.
            playlist.name = if (name.isNotEmpty()) name else null
            playlist.url = url
            instance.items.add(playlist)
            
            // Persist the new playlist
            Realm.getDefaultInstance().use { realm ->
                realm.beginTransaction()
                realm.t(playlist)
                realm.commitTransaction()
            }
            
            val adapter = fragment.iptvAdapter
            // The same playlist goes into both the view model and the adapter lists. The
            // notification uses the adapter's new last index, so it must follow the add: 3 items
            // become 4 and position 3 is notified.
            adapter.items.add(playlist)
            adapter.notifyItemInserted(adapter.items.size - 1)
            
            val params = Bundle()
            val eventName = Z_2.d(40, 22, 0, "zz_iptv_online_add_new", "substring(...)")
            AnalyticsHolder.getInstance().firebaseAnalytics.logEvent(
                eventName,
                params
            )

            // requireActivity throws once the fragment is detached, hence the check. No ad is
            // shown when no manager instance exists.
            if (fragment.activity != null) {
                InterstitialAdManager.instance?.let {
                    it.showInterstitial(
                        fragment.requireActivity(),
                        true,
                        IncludeMap(fragment, 10, name, url)
                    )
                }
            }
        } else {
            Toast.makeText(context, fragment.getString(R.string.text_add_iptv_source_failed), Toast.LENGTH_LONG).show()
        }
    }
}
