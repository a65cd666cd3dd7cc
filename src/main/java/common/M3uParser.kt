package common

import solmenia.app.chromecast.models.M3UItem
import java.io.InputStream

/**
 * Reads an M3U playlist: each "#EXTINF:<duration> <attributes>,<title>" line names the stream URL on
 * the next line that is neither blank nor a comment; tvg-logo="..." gives the logo. A URL with no
 * #EXTINF line before it is listed under its own text. A file that does not start with #EXTM3U is
 * not a playlist: parse throws.
 */
object M3uParser {
    private val logoAttribute = Regex("tvg-logo=\"([^\"]*)\"")

    fun parse(stream: InputStream): List<M3UItem> {
        val channels = ArrayList<M3UItem>()
        var title: String? = null
        var logo: String? = null
        var header = false
        stream.bufferedReader().useLines { lines ->
            for (raw in lines) {
                val line = raw.trim()
                if (line.isEmpty()) continue
                require(header || line.startsWith("#EXTM3U", ignoreCase = true)) { "Not an M3U playlist" }
                header = true
                if (line.startsWith("#EXTINF", ignoreCase = true)) {
                    title = line.substring(titleStart(line)).trim()
                    logo = logoAttribute.find(line)?.groupValues?.get(1)?.takeIf { it.isNotEmpty() }
                } else if (!line.startsWith("#")) {
                    channels.add(M3UItem(title?.takeIf { it.isNotEmpty() } ?: line, line, logo))
                    title = null
                    logo = null
                }
            }
        }
        return channels
    }

    /** The index after the first comma outside quotes, or the line's end when there is none. */
    private fun titleStart(line: String): Int {
        var quoted = false
        for (i in line.indices) {
            when (line[i]) {
                '"' -> quoted = !quoted
                ',' -> if (!quoted) return i + 1
            }
        }
        return line.length
    }
}
