/*
 * Serves cloud clients in two roles. As a Play services failure listener, it shows the exception's
 * localized message in a dialog titled with the app name. As an HTTP request initializer, it adds
 * the app's package name and signing certificate fingerprint to each outgoing request.
 */
package app.chromecast.cloud

import android.content.Context
import com.google.android.gms.tasks.OnFailureListener
import com.google.api.client.http.HttpRequest
import com.google.api.client.http.HttpRequestInitializer
import app.support.CommonUtils
import solmenia.app.chromecast.R
import signing.SignatureUtils

class CloudRequestHelper(val context: Context, val kind: Int) :
    OnFailureListener, HttpRequestInitializer {
    override fun onFailure(e: Exception) {
        // Both branches show the same dialog, so kind has no effect on the failure path.
        when (kind) {
            0 -> {
                CommonUtils.showDialog(this.context,
                    this.context.getString(R.string.app_name),
                    e.localizedMessage)
            }

            else -> {
                CommonUtils.showDialog(this.context,
                    this.context.getString(R.string.app_name),
                    e.localizedMessage)
            }
        }
    }

    override fun initialize(request: HttpRequest) {
        request.headers.set("X-Android-Package", this.context.packageName)
        val headers = request.headers
        val packageManager = this.context.packageManager
        // The fingerprint is recomputed from the package manager on each request, not cached.
        headers.set("X-Android-Cert", SignatureUtils.certificateFingerprint(packageManager, this.context.packageName))
    }
}
