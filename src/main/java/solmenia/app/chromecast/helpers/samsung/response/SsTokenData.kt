/*
 * Holds a token that may be null; toString prints it in full.
 */
package solmenia.app.chromecast.helpers.samsung.response

data class SsTokenData(
    val token: String?
) {
    override fun toString(): String {
        return "SsTokenData(token=$token)"
    }
}
