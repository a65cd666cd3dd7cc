/*
 * Signs a user in with Google for read-only Photos access, gets and caches an access token, and
 * pages through media items into LiveData. startSignIn reuses the last account or launches
 * sign-in. requestPhotosAccess asks for the Photos scope when it is missing, and otherwise calls
 * onSignedIn. onSignedIn loads media at once with a cached, unexpired token, or exchanges the
 * server auth code and lets AuthCallback store the token and call loadMedia. The preferences keys
 * for the code, token and expiry, and nextPageToken, are shared with AuthCallback and
 * MediaListCallback.
 */
package app.chromecast.cloud

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ApiClient
import auth.TokenInterceptor
import app.permission.CallbackAdapter
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import com.google.api.services.drive.DriveScopes
import dispatch.CallbackFunction
import io.reactivex.schedulers.Schedulers
import solmenia.app.chromecast.application.CastApplication
import solmenia.app.chromecast.helpers.NDKNativeKeyHelper
import solmenia.app.chromecast.network.GoogleApiService
import io.reactivex.android.schedulers.AndroidSchedulers
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class PhotosViewModel : ViewModel() {

    /**
     * Holds the current media items. MediaListCallback sets it to a page's list and, when
     * appending, treats it as a Collection.
     */
    val mediaList = MutableLiveData<Any>()
    val signedIn = MutableLiveData(false)
    val accountEmail = MutableLiveData<String?>()
    val loadingFlag = MutableLiveData(false)
    val emptyFlag = MutableLiveData(false)

    var signInClient: GoogleSignInClient? = null
    /**
     * Null asks for the first page. After each page it holds the token from that response, and
     * reload(true) stops once it is null.
     */
    var nextPageToken: String? = null

    fun requestPhotosAccess(
        context: FragmentActivity,
        account: GoogleSignInAccount,
        launcher: ActivityResultLauncher<Intent>
    ) {
        val scope = Scope("https://www.googleapis.com/auth/photoslibrary.readonly")

        // Without the Photos scope, a consent sign-in for the same account is launched and
        // onSignedIn is not called here.
        if (!GoogleSignIn.hasPermissions(account, scope)) {
            val builder = GoogleSignInOptions.Builder()
                .requestEmail()
                .requestScopes(scope)
                .requestServerAuthCode(NDKNativeKeyHelper.getInstance()!!.getClientID(), false)

            if (!account.email.isNullOrEmpty()) {
                builder.setAccountName(account.email!!)
            }
            val intent = GoogleSignIn.getClient(context, builder.build()).signInIntent
            launcher.launch(intent)
        } else {
            onSignedIn(context, account)
        }
    }

    fun startSignIn(
        context: FragmentActivity,
        resultLauncher: ActivityResultLauncher<Intent>,
        permissionLauncher: ActivityResultLauncher<Intent>
    ) {

        // Starts nothing once signed in; signedIn starts as false, so the !! holds unless null is
        // set.
        if (signedIn.value!!){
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
        GoogleSignIn.getLastSignedInAccount(context)?.let { acc ->
            requestPhotosAccess(context, acc,permissionLauncher)
        } ?: run {
            resultLauncher.launch(signInClient!!.signInIntent)
        }
    }

    fun onSignedIn(context: Context, googleAccount: GoogleSignInAccount) {
        signedIn.value = true
        accountEmail.value = googleAccount.email
        val serverAuthCode = googleAccount.serverAuthCode
            ?: preferences().get(String::class.java, "google_server_auth_code")!!

        preferences().save(serverAuthCode, "google_server_auth_code")

        // An empty code, such as the one AuthCallback stores on sign-out, leads to signOut instead
        // of a load.
        if (serverAuthCode != "") {
            loadingFlag.value = true
            emptyFlag.value = false
            val token = preferences().get(String::class.java, "google_access_token")!!
            // The cached access token is reused only while the wall clock is before the stored
            // expiry.
            if (token != "" && System.currentTimeMillis() <
                preferences().get(Long::class.java, "google_token_expired")!!
            ) {
                nextPageToken = null
                loadMedia(false)
            } else {
                // Exchanges the server auth code for a token on the IO scheduler, with callbacks
                // on the main thread. On success, AuthCallback with which 0 saves the token and
                // loads the first page.
                ApiClient.getGoogleApiService().token(
                    "authorization_code",
                    NDKNativeKeyHelper.getInstance()!!.getClientID(),
                    NDKNativeKeyHelper.getInstance()!!.getClientSecret(),
                    "",
                    serverAuthCode
                )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(CallbackAdapter(AuthCallback(this,0), 11),
                               CallbackAdapter(CallbackFunction(2, this, context), 12)
                    )
            }
        } else {
            signOut(context)
        }
    }

    /**
     * Logs the sign-out event, then signs out only if startSignIn created a client. On success,
     * AuthCallback with which 1 clears the stored values and flags.
     */
    fun signOut(context: Context) {
        val params = Bundle()
        val analytics = CastApplication.instance.firebaseAnalytics
        analytics.logEvent("zz_gg_photos_log_out",params)
        signInClient?.signOut()
            ?.addOnSuccessListener(CallbackAdapter(AuthCallback(this,1), 13))
            ?.addOnFailureListener(CloudRequestHelper(context, 1))
    }

    /**
     * Loads the next page when append is true (nothing once the last page is in), or the first
     * page otherwise.
     */
    fun reload(append: Boolean) {
        if (append && nextPageToken == null) return
        loadMedia(append)
    }

    fun loadMedia(append: Boolean) {
        // Reads the stored token on each call and builds a new client for it, so a token saved by
        // AuthCallback is used at once.
        val token = preferences().get(String::class.java, "google_access_token")!!
        val clientBuilder = OkHttpClient.Builder()
        clientBuilder.interceptors().add(TokenInterceptor(token, 2))
        val service = Retrofit.Builder().client(clientBuilder.build())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl("https://photoslibrary.googleapis.com/")
            .build().create(GoogleApiService::class.java)
        // The first callback gets each page and the second gets any error; nextPageToken is passed
        // as it stands, which is null after a reset.
        service.listMedia(nextPageToken)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                CallbackAdapter(MediaListCallback(append,this), 9),
                       CallbackAdapter(MediaListCallback(this,append), 10))
    }
}
