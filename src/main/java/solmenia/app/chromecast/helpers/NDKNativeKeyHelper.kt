package solmenia.app.chromecast.helpers

import android.util.Base64

/**
 * JNI bridge to the "keys" native library; each external function is resolved from that library
 * when called.
 */
class NDKNativeKeyHelper {

    // Native Method
    external fun getNativePasswordEncode(): String

    external fun getNativeGoogleKeyApi(): String

    external fun getClientID(): String

    external fun getClientSecret(): String

    /**
     * Base64-decodes the native value; the decryption step is not part of this build (the key
     * strings stay hidden), so it throws and, like any exception here, yields an empty string.
     */
    fun decodePassword(): String {
        return try {
            val passEncode = String(
                Base64.decode(getNativePasswordEncode(), Base64.DEFAULT),
                Charsets.UTF_8
            )
            throw UnsupportedOperationException("no decryption for ${passEncode.length} characters")
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    external fun getGoogleCustomSearchCX(): String

    external fun getGoogleLicenseKeyPurchase(): String

    companion object {
        init {
            // Loaded once, when the companion initialises, before any external call can run.
            System.loadLibrary("keys")
        }

        private var instance: NDKNativeKeyHelper? = null

        /**
         * Lazy singleton guarded by the companion lock; it always returns a non-null instance.
         */
        @Synchronized
        fun getInstance(): NDKNativeKeyHelper? {
            if (instance == null) {
                instance = NDKNativeKeyHelper()
            }

            return instance
        }
    }

}
