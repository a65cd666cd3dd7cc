/*
 * Tracks whether the device has a usable network while observed. Becoming active checks the
 * current network's transports once, then registers a connectivity callback, and becoming inactive
 * unregisters it. The callback is kept in a lateinit field, so onInactive must follow onActive.
 */
package app.support

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import androidx.lifecycle.I_2

class NetworkLiveData(private val context: Context) : I_2<Boolean>() {

    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private lateinit var networkCallback: ConnectivityManager.NetworkCallback

    override fun onActive() {
        // This local shadows the field of the same name, so the registration below uses this.
        // explicitly.
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityManager.activeNetwork?.also { activeNetwork ->
            val networkCapabilities: NetworkCapabilities? = connectivityManager.getNetworkCapabilities(activeNetwork)
            i(
                networkCapabilities?.run {
                    // True only if the network reports Wi-Fi, cellular or Ethernet transport; no
                    // active network or null capabilities give false.
                    hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                            hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                }== true
            )
        } ?: run {
            i(false)
        }

        // registerDefaultNetworkCallback needs API 24; older devices instead listen for networks
        // with cellular or Wi-Fi transport, which leaves Ethernet out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            networkCallback = NetworkStateCallback(this, 0)
            this.connectivityManager.registerDefaultNetworkCallback(networkCallback)
        } else {
            val builder: NetworkRequest.Builder = NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            networkCallback = NetworkStateCallback(this, 0)
            this.connectivityManager.registerNetworkCallback(builder.build(), networkCallback)
        }
    }

    override fun onInactive() {
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }
}
