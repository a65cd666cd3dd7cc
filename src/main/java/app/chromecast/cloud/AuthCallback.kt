/*
 * Applies an auth result to a PhotosViewModel: which 0 stores the GGToken and reloads media from
 * the first page, and any other which clears the stored sign-in values and flags.
 */
package app.chromecast.cloud

import android.os.SystemClock
import solmenia.app.chromecast.models.GGToken

class AuthCallback(
    val owner: PhotosViewModel,
    val which: Int,
) : (Any?) -> Any {
    override fun invoke(result: Any?): Any {
        if (which == 0) {
            val token = result as GGToken
            preferences().save(token.access_token, "google_access_token")
            // Stores an absolute expiry in milliseconds: expires_in 3600 gives the current time
            // plus 3,600,000.
            preferences().save(
                java.lang.Long.valueOf(token.expires_in.toLong() * 1000 + System.currentTimeMillis()),
                "google_token_expired"
            )
            owner.nextPageToken = null
            owner.loadMedia(false)
        } else {
            preferences().save("", "google_server_auth_code")
            preferences().save("", "google_access_token")
            preferences().save(0L, "google_token_expired")
            owner.signedIn.value = false
            owner.emptyFlag.value = false
            owner.loadingFlag.value = false
        }
        return Unit
    }
}
