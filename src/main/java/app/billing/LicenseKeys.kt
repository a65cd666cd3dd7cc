/*
 * Holds the Google purchase license key, read once from the native helper.
 */
package app.billing

import solmenia.app.chromecast.helpers.NDKNativeKeyHelper

object LicenseKeys {
    @JvmStatic
    val googleLicenseKey: String = NDKNativeKeyHelper.getInstance()!!.getGoogleLicenseKeyPurchase()
}
