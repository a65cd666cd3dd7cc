/*
 * Wraps the token data under a single data field, as one parsed response.
 */
package solmenia.app.chromecast.helpers.samsung.response

data class SsConnectData(
    val data: SsTokenData
)
