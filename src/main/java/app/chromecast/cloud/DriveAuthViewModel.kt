/*
 * Signs a user in with Google for read-only Drive access and lists a Drive folder into LiveData.
 * startSignIn reuses the last account or launches sign-in. requestDriveAccess asks for the Drive
 * scope when it is missing, and otherwise calls onSignedIn. That builds the Drive client, pushes
 * the root onto the folderIds and folderNames breadcrumb and, 200 ms later, calls loadFiles. Its
 * coroutine lists the folder on the IO dispatcher and publishes files, loadingFlag and emptyFlag.
 */
package app.chromecast.cloud

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.gson.GsonFactory
import com.google.api.services.drive.Drive
import com.google.api.services.drive.DriveScopes
import solmenia.app.chromecast.R
import solmenia.app.chromecast.application.CastApplication
import solmenia.app.chromecast.helpers.NDKNativeKeyHelper
import solmenia.app.chromecast.models.GoogleDriveItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DriveAuthViewModel : ViewModel() {

    /* ---------- LiveData ---------- */
    /** The files of the open folder. */
    val files = MutableLiveData<List<Any?>>()
    val signedIn = MutableLiveData(false)
    val accountEmail = MutableLiveData<String>()
    val loadingFlag = MutableLiveData(false)
    val emptyFlag = MutableLiveData(false)
    val permissionFlag = MutableLiveData(false)
    val downloading = MutableLiveData(false)
    val progress = MutableLiveData(0.0)

    /* ---------- breadcrumb ---------- */
    val folderIds = ArrayList<String>()
    /**
     * Kept in step with folderIds: onSignedIn appends "root" and the my_drive string together, one
     * pair per call.
     */
    val folderNames = ArrayList<String>()

    /**
     * Returns the most recently appended name, which is the current folder of the breadcrumb. It
     * falls back to the my_drive string only while folderNames is empty.
     */
    fun getRootFolderName(): String {
        return folderNames.lastOrNull() ?: CastApplication.instance.getString(R.string.my_drive)
    }

    /**
     * Stays null until onSignedIn builds it; while it is null, loadFiles returns without doing
     * anything.
     */
    var drive: Drive? = null
    var signInClient: GoogleSignInClient? = null
    var authJob: Job? = null
    var loadJob: Job? = null

    /* ---------- permission ---------- */
    fun requestDriveAccess(
        context: FragmentActivity,
        account: GoogleSignInAccount,
        launcher: ActivityResultLauncher<Intent>
    ) {
        val scope = Scope(DriveScopes.DRIVE_READONLY)
        // Without the read-only Drive scope, a consent sign-in for the account is launched and the
        // method returns without calling onSignedIn.
        if (!GoogleSignIn.hasPermissions(account, scope)) {
            val signInOptions = GoogleSignInOptions.Builder()
                .requestEmail()
                .requestScopes(scope)

            signInOptions.requestServerAuthCode(NDKNativeKeyHelper.getInstance()!!.getClientID(), false)

            if (account.email != null && !TextUtils.isEmpty(account.email))
                signInOptions.setAccountName(account.email!!)

            launcher.launch(GoogleSignIn.getClient(context, signInOptions.build()).signInIntent)
            return
        }
        onSignedIn(context, account)
    }

    /* ---------- file loading ---------- */
    fun loadFiles(folderId: String?) {
        val client = drive ?: return
        loadJob = viewModelScope.launch {
            fetchDriveFiles(client, folderId)
        }
    }

    /**
     * Lists the files of folderId (the root when null) on the IO dispatcher into files. A failed
     * listing shows the empty state.
     */
    private suspend fun fetchDriveFiles(drive: Drive, folderId: String?) {
        // viewModelScope runs on the main dispatcher, so these LiveData writes and the ones after
        // withContext happen on the main thread.
        loadingFlag.value = true
        emptyFlag.value = false
        val items = try {
            withContext(Dispatchers.IO) {
                // With folderId null the query reads 'root' in parents and trashed = false, so
                // only non-trashed direct children of that folder are listed.
                drive.files().list()
                    .setQ("'" + (folderId ?: "root") + "' in parents and trashed = false")
                    .setFields("files(id,name,thumbnailLink,mimeType,fileExtension,permissions)")
                    .execute().files.orEmpty().map {
                        GoogleDriveItem(it.id, it.name, it.thumbnailLink, it.mimeType, it.fileExtension, it.permissions)
                    }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // A failure is treated like an empty folder: files becomes an empty list and emptyFlag
            // becomes true.
            emptyList()
        }
        files.value = items
        loadingFlag.value = false
        emptyFlag.value = items.isEmpty()
    }

    /* ---------- auth ---------- */
    fun onSignedIn(context: Context, googleAccount: GoogleSignInAccount) {
        signedIn.value = true
        accountEmail.value = googleAccount.email
        // When the account carries no server auth code, the stored one is used instead; the !!
        // throws if none is returned.
        val serverAuthCode =
            googleAccount.serverAuthCode
                ?: preferences().get(String::class.java, "google_server_auth_code")!!

        preferences().save(serverAuthCode, "google_server_auth_code")
        val scopes = ArrayList<String>()
        scopes.add(DriveScopes.DRIVE_READONLY)

        // If building the client throws, drive keeps its previous value (null on first sign-in),
        // and the delayed loadFiles then does nothing.
        try {
            val credential = GoogleAccountCredential.usingOAuth2(
                context, scopes
            )
            credential.selectedAccount = googleAccount.account
            drive = Drive.Builder(
                NetHttpTransport(),
                GsonFactory(),
                credential
            ).setApplicationName(context.resources.getString(R.string.app_name)).build()
        } catch (e: Exception) {
            e.printStackTrace()

        }
        // Each call appends a root pair, so repeated calls leave duplicate root entries.
        folderIds.add("root")
        folderNames.add(context.getString(R.string.my_drive))
        Handler(Looper.getMainLooper()).postDelayed({
                                                        loadFiles(null)
                                                    }, 200)
    }

    fun startSignIn(
        context: FragmentActivity,
        signInLauncher: ActivityResultLauncher<Intent>,
        permissionLauncher: ActivityResultLauncher<Intent>
    ) {
        // A non-empty breadcrumb means onSignedIn already ran, so only permissionFlag is set and
        // no sign-in starts.
        if (folderIds.size > 0) {
            permissionFlag.value = true
            return
        }
        val signInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestServerAuthCode(NDKNativeKeyHelper.getInstance()!!.getClientID(), false)
            .requestScopes(
                Scope(DriveScopes.DRIVE_READONLY),
                Scope("https://www.googleapis.com/auth/photoslibrary.readonly")
            )
            .build()

        signInClient = GoogleSignIn.getClient(context, signInOptions)
        val account = GoogleSignIn.getLastSignedInAccount(context)

        // A cached account goes through the scope check; with none, the full sign-in intent is
        // launched.
        if (account != null) {
            requestDriveAccess(context, account, permissionLauncher)
        } else {
            signInLauncher.launch(signInClient!!.signInIntent)
        }
    }
}
