/*
 * Holds one target object with an integer kind, and each method casts that target to the type it
 * needs. The target can be a byte buffer for digesting longs, a fragment for photo reloads and
 * search submits, a view for hiding the keyboard, a content provider client for queries, or a
 * profile install receiver for result codes. Calling a method whose cast does not fit the target
 * throws ClassCastException. Static helpers read little-endian unsigned integers from byte arrays.
 */
package app.support

import android.content.ContentProviderClient
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.RemoteException
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.widget.SearchView
import androidx.profileinstaller.ProfileInstallReceiver

import app.runner.ActionRunnable
import solmenia.app.chromecast.ui.fragment.googlephotos.GooglePhotosFragment
import solmenia.app.chromecast.ui.fragment.imageonline.ImageOnlineFragment
import solmenia.app.chromecast.ui.fragment.youtube.YouTubeFragment

import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * The app's roles: kind 7 loads the next Google Photos page, kinds 10 and 11 are the search boxes
 * of the web image and YouTube screens. (Its library roles that no screen reaches lie in
 * TaggedHolderLibraryPart.kt, out of the build.)
 */
class TaggedHolder : SearchView.OnQueryTextListener {
    /**
     * Fixed at construction; onQueryTextSubmit uses it to choose which fragment type the target
     * is.
     */
    val kind: Int

    constructor(value: Any?, i: Int) {
        this.kind = i
        this.target = value
    }

    /**
     * The target stays null, so hideKeyboard does nothing and queryProvider returns null for such
     * a holder.
     */
    constructor(i: Int, flag: Boolean) {
        this.kind = i
    }

    /**
     * Kinds 2, 6, 8, 13 and 17 get a fresh target; any other kind leaves it null.
     */
    constructor(i: Int) {
        this.kind = i
        when (i) {
            2 -> {
                target = HashMap<Any?, Any?>()
                HashMap<Any?, Any?>()
            }

            6 -> {
                // Kind 6 wraps a kind 4 holder.
                target = TaggedHolder(4)
            }

            8 -> {
                // Eight bytes hold exactly one Long for updateDigest.
                target = ByteBuffer.allocate(8)
            }

            13 -> {
                target = ConcurrentHashMap<Any?, Any?>()
            }

            17 -> {
                target = AtomicInteger(0)
            }
        }
    }

    constructor(context: Context, uri: Uri) {
        this.kind = 9
        // This call returns null when no provider serves the uri, and queryProvider then returns
        // null.
        target = context.contentResolver.acquireUnstableContentProviderClient(uri)
    }

    /**
     * Its null initializer runs before every constructor body, so the assignments above are kept.
     */
    var target: Any? = null

    /**
     * Feeds bs, then the eight big-endian bytes of obj into digest; obj must be a Long, so 1L adds
     * 00 00 00 00 00 00 00 01.
     */
    fun updateDigest(bs: ByteArray, obj: Any, digest: MessageDigest) {
        val l = obj as Long
        digest.update(bs)
        // The buffer is shared, so the lock keeps reset, put and read together; without
        // position(0), a second putLong would overflow the 8-byte buffer.
        synchronized(target!!) {
            (target as ByteBuffer?)!!.position(0)
            digest.update((target as ByteBuffer?)!!.putLong(l).array())
        }
    }

    fun refreshPhotos() {
        val fragment = target as GooglePhotosFragment
        // reload(true) runs at once and does not wait for this posted runnable.
        fragment.binding.root.post(ActionRunnable(fragment, 6))
        fragment.viewModel.reload(true)
    }

    fun logCompressedProfile() {
        Log.d(
            "ProfileInstaller",
            "DIAGNOSTIC_PROFILE_IS_COMPRESSED"
        )
    }

    /**
     * Unlisted codes such as 9 log an empty message; the code is stored on the receiver either
     * way.
     */
    fun reportResult(i: Int, obj: Any?) {
        val str: String
        str =
            when (i) {
                1 -> "RESULT_INSTALL_SUCCESS"
                2 -> "RESULT_ALREADY_INSTALLED"
                3 -> "RESULT_UNSUPPORTED_ART_VERSION"
                4 -> "RESULT_NOT_WRITABLE"
                5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
                6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
                7 -> "RESULT_IO_EXCEPTION"
                8 -> "RESULT_PARSE_EXCEPTION"
                10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
                11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
                else -> ""
            }
        if (i != 6 && i != 7 && i != 8) {
            Log.d("ProfileInstaller", str)
        } else {
            // Codes 6, 7 and 8 log as errors, and obj must then be a Throwable or null.
            Log.e("ProfileInstaller", str, (obj as Throwable?))
        }
        (target as ProfileInstallReceiver?)!!.setResultCode(i)
    }

    override fun onQueryTextChange(newText: String): Boolean {
        // Text changes are ignored; only submitted queries are handled.
        return false
    }

    /**
     * Any kind other than 10 is handled as the YouTube screen; returning false keeps SearchView's
     * default submit handling.
     */
    override fun onQueryTextSubmit(query: String): Boolean {
        when (kind) {
            10 -> (target as ImageOnlineFragment).viewModel.search(query, false)
            else -> (target as YouTubeFragment?)!!.viewModel.search(query, false)
        }
        return false
    }

    fun hideKeyboard() {
        val view = target as View?
        if (view != null) {
            val systemService = view.context.getSystemService(Context.INPUT_METHOD_SERVICE)
            val inputMethodManager = systemService as InputMethodManager
            // Flag 0 hides the keyboard however it was shown.
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    fun queryProvider(
        uri: Uri,
        strArr: Array<String>?,
        strArr2: Array<String>?
    ): Cursor? {
        val b =
            (target as ContentProviderClient?)
                ?: return null
        return try {
            // strArr is the projection; strArr2 fills the single placeholder, and no sort order is
            // given.
            b.query(uri, strArr, "query = ?", strArr2, null, null)
        } catch (e: RemoteException) {
            Log.w(
                "FontsProvider",
                "Unable to query the content provider",
                e
            )
            null
        }
    }

    companion object {
        @JvmStatic
        fun readUnsignedInt32(
            i: Int,
            bs: ByteArray
        ): Long {
            // Bytes FF FF FF FF give 4294967295, not -1, because the final mask drops sign
            // extension; the top byte needs no mask since shl 24 pushes its sign bits out.
            val byte0 = ((bs[i].toInt()) and 0xff)
            val low16: Int = ((bs[i + 1].toInt() and 255) shl 8) or byte0
            val low24 = (bs[i + 2].toInt() and 255 shl 16) or low16
            return (low24 or (bs[i + 3].toInt() shl 24)).toLong() and 4294967295L
        }

        @JvmStatic
        fun readInt24(i: Int, bs: ByteArray): Int {
            val byte0 = ((bs[i].toInt()) and 0xff)
            val low16: Int = ((bs[i + 1].toInt() and 0xff) shl 8) or byte0
            // Result ranges 0 to 16777215; bytes 01 02 03 give 0x030201, which is 197121.
            return (low16 or (bs[i + 2].toInt() and 0xff shl 16))
        }
    }
}
