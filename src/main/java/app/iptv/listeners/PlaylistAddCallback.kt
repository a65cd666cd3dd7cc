/*
 * Adds an IPTV playlist from an entered name and URL. When URLUtil accepts the URL, the playlist
 * is appended to the view model items, inserted into the default Realm in its own transaction,
 * announced to the adapter and logged as an analytics event. It then may show an interstitial that
 * carries a PlaylistOpenListener for the same name and URL. Any other URL only shows a long toast.
 */
package app.iptv.listeners

import android.content.Context
import android.os.Bundle
import android.webkit.URLUtil
import android.widget.Toast

import io.realm.Realm

import solmenia.app.chromecast.R
import solmenia.app.chromecast.application.CastApplication
import solmenia.app.chromecast.models.IPTVPlaylist
import solmenia.app.chromecast.ui.fragment.iptv.IPTVFragment

import app.ads.InterstitialAdManager


class PlaylistAddCallback(
    private val context: Context,
    private val fragment: IPTVFragment
) : (String, String) -> Unit {
    override fun invoke(name: String, url: String) {
        if (URLUtil.isValidUrl(url)) {
            val instance = fragment.viewModel
            val playlist = IPTVPlaylist()
            // An empty name is stored as null.
            playlist.name = if (name.isNotEmpty()) name else null
            playlist.url = url
            instance.items.add(playlist)
            
            // Persist the new playlist
            Realm.getDefaultInstance().use { realm ->
                realm.beginTransaction()
                realm.insert(playlist)
                realm.commitTransaction()
            }
            
            val adapter = fragment.iptvAdapter
            // The adapter shows the view model's list itself, so the playlist added above is only
            // notified here: 3 items became 4 and position 3 is notified.
            adapter.notifyItemInserted(adapter.items.size - 1)
            
            val params = Bundle()
            val eventName = "zz_iptv_online_add_new"
            CastApplication.instance.firebaseAnalytics.logEvent(
                eventName,
                params
            )

            // requireActivity throws while the fragment is detached, so the ad is skipped then, as
            // it is when no InterstitialAdManager instance exists.
            if (fragment.activity != null) {
                InterstitialAdManager.instance?.let {
                    it.showInterstitial(
                        fragment.requireActivity(),
                        true,
                        PlaylistOpenListener(fragment, name, url)
                    )
                }
            }
        } else {
            Toast.makeText(context, fragment.getString(R.string.text_add_iptv_source_failed), Toast.LENGTH_LONG).show()
        }
    }
}
