package solmenia.app.chromecast

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.InitializationProvider
import app.cast.CastManager
import com.android.providers.media.MediaProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import solmenia.app.chromecast.ui.activity.MainActivity
import solmenia.app.chromecast.ui.fragment.home.HomeFragment
import java.io.File
import java.security.MessageDigest
import java.time.Duration

/** Drives the app as a user would: starts it from the launcher, waits, finds what is on screen. */
object AppDriver {
    val context get() = RuntimeEnvironment.getApplication()

    /** The Home screen that the last launch opened. */
    private var lastHome: MainActivity? = null

    fun launch(): MainActivity {
        // Robolectric keeps the app's static state from test to test; a new process starts with no TV, and with no
        // earlier Home screen, which would still hear the service.
        (lastHome?.lifecycle as LifecycleRegistry?)?.currentState = Lifecycle.State.DESTROYED
        CastManager.reset()
        // Android starts the manifest's providers before the app; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(InitializationProvider::class.java, context.packageName + ".androidx-startup")
        // The phone's media store: the files under -Dmedia.dir (stubs/.../MediaProvider.java).
        Robolectric.setupContentProvider(MediaProvider::class.java, "media")
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName(context, MainActivity::class.java.name)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also { lastHome = it }
        settle()
        return activity
    }

    /** Runs what the main looper has due, and what falls due within the given time. */
    fun settle(millis: Long = 100) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }

    /** Waits on the real clock for work on other threads, running the main looper meanwhile. */
    fun waitFor(seconds: Long = 10, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
            settle(20)
        }
    }

    fun shownFragment(activity: MainActivity): Fragment? =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main)
            ?.childFragmentManager?.primaryNavigationFragment

    fun home(activity: MainActivity) = shownFragment(activity) as HomeFragment

    fun view(fragment: Fragment, id: Int): View = fragment.requireView().findViewById<View>(id)!!

    fun text(fragment: Fragment, id: Int) = (view(fragment, id) as TextView).text.toString()

    fun visibility(fragment: Fragment, id: Int) = view(fragment, id).visibility

    /** The view and every view within it. */
    fun allViews(view: View): List<View> =
        if (view is ViewGroup) listOf(view) + (0 until view.childCount).flatMap { allViews(view.getChildAt(it)) }
        else listOf(view)

    /** The texts on screen within the view. */
    fun shownTexts(view: View) =
        allViews(view).filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() }

    /** The user taps the item of a list or grid. */
    fun tap(list: RecyclerView, position: Int) {
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        settle()
    }

    /** The user allows what the app asked for last. */
    fun allowAccess(main: MainActivity) {
        val request = shadowOf(main).lastRequestedPermission
        shadowOf(main.application).grantPermissions(*request.requestedPermissions)
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
    }

    /** A file's SHA-256, as the stand-in TV reports what it fetched. */
    fun sha256(file: File) =
        MessageDigest.getInstance("SHA-256").digest(file.readBytes()).joinToString("") { "%02x".format(it) }
}
