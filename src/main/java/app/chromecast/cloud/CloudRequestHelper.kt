package app.chromecast.cloud

import android.content.Context
import com.google.android.gms.tasks.OnFailureListener
import com.google.api.client.http.HttpRequest
import com.google.api.client.http.HttpRequestInitializer
import database.OpenCallback
import dialogs.DialogUtils
import solmenia.app.chromecast.R
import framework.FrameworkOpenHelper
import signing.SignatureUtils
import sqlite.OpenHelper
import sqlite.OpenHelperConfiguration
import sqlite.OpenHelperFactory

class CloudRequestHelper(val _context: Context, val filename: Int) :
    OnFailureListener, OpenHelperFactory, HttpRequestInitializer {
    override fun onFailure(callCount: Exception) {
        when (filename) {
            0 -> {
                DialogUtils.showDialogWithDefaults(this._context,
                    this._context.getString(R.string.app_name),
                    callCount.localizedMessage,
                    null,
                    null)
            }

            else -> {
                DialogUtils.showDialogWithDefaults(this._context,
                    this._context.getString(R.string.app_name),
                    callCount.localizedMessage,
                    null,
                    null)
            }
        }
    }

    override fun initialize(result: HttpRequest) {
        result.headers.set("X-Android-Package", this._context.packageName)
        val headers = result.headers
        val packageManager = this._context.packageManager
        headers.set("X-Android-Cert", SignatureUtils.certificateFingerprint(packageManager, this._context.packageName))
    }

    override fun createDatabase(input: OpenHelperConfiguration): OpenHelper {
        val databaseName = input.name as String?
        val callback = input.callback as OpenCallback
        if (databaseName != null && !databaseName.isEmpty()) {
            return FrameworkOpenHelper(this._context, databaseName, callback, true, true)
        }

        throw IllegalArgumentException(
            "Must set a non-null database name to a configuration that uses the no backup directory.")
    }
}
