/*
 * Routes many small callbacks through one function type. The kind fixed at construction picks a
 * branch, which casts the stored target and the incoming argument to the types that branch expects
 * and then acts on them, so a mismatched kind, target or argument fails with a ClassCastException.
 * Most branches return Unit, while kind 9 and the fallback return strings.
 */
package app.chromecast.viewmodel

import androidx.lifecycle.viewModelScope
import app.chromecast.cloud.CastViewModel
import app.chromecast.cloud.DriveAuthViewModel
import app.chromecast.cloud.ChannelListLoader
import app.chromecast.cloud.ChannelsViewModel
import kotlinx.coroutines.launch
import app.runner.ActionRunnable
import app.chromecast.cloud.preferences
import solmenia.app.chromecast.R
import solmenia.app.chromecast.application.CastApplication
import solmenia.app.chromecast.models.IPTVPlaylist
import solmenia.app.chromecast.ui.activity.ListDeviceActivity
import solmenia.app.chromecast.ui.activity.SettingsActivity
import solmenia.app.chromecast.ui.fragment.home.HomeFragment
import solmenia.app.chromecast.ui.fragment.iptv.IPTVFragment
import retrofit2.Response

class LambdaDispatcher(val target: Any?, val kind: Int) : (Any?) -> Any? {

    override operator fun invoke(arg: Any?): Any? {
        return when (kind) {
            0 -> {
                val activity = target as ListDeviceActivity
                val index = arg as Int
                // Negative indices are dropped, and an index at or past the adapter's item count
                // is skipped, so with three devices index 3 connects nothing; any exception from
                // the lookup or the connect is printed rather than thrown.
                if (index >= 0) {
                    try {
                        if (index < (activity.deviceAdapter.items as ArrayList<*>).size) {
                            activity.connectDevice(activity.deviceAdapter.getDevice(index))
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                Unit
            }
            1 -> {
                val activity = target as SettingsActivity
                val isChecked = arg as Boolean?
                activity.runOnUiThread(ActionRunnable(activity, 2))
                Unit
            }
            3 -> {
                val fragment = target as HomeFragment
                val allowed = arg as Boolean
                // Only a true result schedules the fragment's runnable, and only while the
                // fragment is attached to an activity.
                if (allowed) fragment.activity?.runOnUiThread(ActionRunnable(fragment, 7))
                Unit
            }
            4 -> {
                val fragment = target as IPTVFragment
                val position = arg as Int
                val entry = fragment.viewModel.items[position] as IPTVPlaylist
                // A playlist with no name navigates under the localized unnamed-playlist label
                // instead.
                var name = entry.name; if (name == null) name = fragment.getString(R.string.iptv_unnamed_playlist)
                fragment.navigateToChannels(name, entry.url)
                Unit
            }
            5 -> {
                // Clears the stored Google sign-in tokens and resets the view model state
                val vm = target as DriveAuthViewModel
                val ignored = arg as Void?
                preferences().save("", "google_server_auth_code")
                preferences().save("", "google_access_token")
                // The expiry is reset to 0 alongside the blanked tokens.
                preferences().save(0L, "google_token_expired")
                vm.permissionFlag.value = false; vm.signedIn.value = false; vm.loadingFlag.value = false; vm.emptyFlag.value = false
                vm.files.value = ArrayList()
                vm.folderIds.clear(); vm.folderNames.clear()
                Unit
            }
            6 -> {
                val vm = target as ChannelsViewModel
                val response = arg as Response<*>?
                vm.viewModelScope.launch { ChannelListLoader(vm, response!!).load() }
                Unit
            }
            7 -> {
                val vm = target as CastViewModel
                val done = arg as Boolean
                vm.loading.value = done
                Unit
            }
            // Returns a placeholder when the element is the target itself, so rendering a
            // collection that contains itself does not recurse.
            9 -> if (arg === target) "(this Collection)" else arg.toString()
            12 -> {
                val app = target as CastApplication
                val isPremium = arg as Boolean
                // Ads are disabled only for premium users, and only while the interstitial manager
                // is still enabled.
                if (isPremium && app.interstitialAdManager().enabled) app.interstitialAdManager().disable()
                Unit
            }
            else -> {
                // Every kind not listed above, such as 2 or 8, slices the character sequence by an
                // inclusive range: "chrome" with 0..2 gives "chr".
                val source = target as CharSequence
                val range = arg as IntRange
                source.substring(range)
            }
        }
    }
}
