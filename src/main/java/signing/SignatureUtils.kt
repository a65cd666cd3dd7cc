package signing

import android.content.pm.PackageManager
import java.security.MessageDigest

/**
 * The SHA-1 fingerprint of the app's signing certificate, as upper-case hex (what Google APIs
 * expect in X-Android-Cert); null when the package has no signature.
 */
object SignatureUtils {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun certificateFingerprint(packageManager: PackageManager, packageName: String): String? {
        val signatures = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures
        val signature = signatures?.firstOrNull() ?: return null
        return MessageDigest.getInstance("SHA-1").digest(signature.toByteArray())
            .joinToString("") { String.format("%02X", it) }
    }
}
