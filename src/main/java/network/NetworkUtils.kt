package network

import java.net.Inet4Address
import java.net.InetAddress

object NetworkUtils {
    /** The dotted IPv4 form of address, or null for any other kind of address. */
    fun hostAddressOf(address: InetAddress): String? =
        if (address is Inet4Address) address.hostAddress else null
}
