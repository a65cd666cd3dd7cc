package network

import java.net.Inet4Address
import java.net.InetAddress

object NetworkUtils {

    /** The dotted IPv4 text of the address, or null for an IPv6 address. */
    @JvmStatic
    fun hostAddressOf(address: InetAddress): String? =
        if (address is Inet4Address) address.hostAddress else null
}
