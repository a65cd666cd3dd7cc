package network

import java.net.InetAddress

/** An address of this phone that the mirror web server answers on, with its interface's name. */
data class RemoteAddress(val address: InetAddress, val interfaceName: String)
