package app.chromecast.cloud

import android.content.Context
import com.google.android.gms.tasks.OnFailureListener
import com.google.api.client.http.HttpRequest
import com.google.api.client.http.HttpRequestInitializer
import app.support.CommonUtils
import solmenia.app.chromecast.R
import signing.SignatureUtils

class CloudRequestHelper(val _context: Context, val filename: Int) :
    OnFailureListener, HttpRequestInitializer {
    override fun onFailure(callCount: Exception) {
        when (filename) {
            0 -> {
                CommonUtils.showDialog(this._context,
                    this._context.getString(R.string.app_name),
                    callCount.localizedMessage)
            }

            else -> {
                CommonUtils.showDialog(this._context,
                    this._context.getString(R.string.app_name),
                    callCount.localizedMessage)
            }
        }
    }

    override fun initialize(result: HttpRequest) {
        result.headers.set("X-Android-Package", this._context.packageName)
        val headers = result.headers
        val packageManager = this._context.packageManager
        headers.set("X-Android-Cert", SignatureUtils.certificateFingerprint(packageManager, this._context.packageName))
    }
}
