package app.youtube.callbacks

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.kaopiz.kprogresshud.KProgressHUD
import okhttp3.OkHttpClient
import okhttp3.Request
import solmenia.app.chromecast.models.YTVideoItem
import solmenia.app.chromecast.ui.fragment.youtube.YouTubeFragment
import kotlin.jvm.internal.Ref

/**
 * Finds a playable stream URL for a YouTube watch page: it loads the page in the background and
 * takes the first direct (unciphered) stream URL of its player data, then hands it (or null) to
 * DeferredAction 0 on the main thread.
 */
class VideoExtractTask(
    val context: Context,
    val fragment: YouTubeFragment,
    val progress: KProgressHUD,
    val video: YTVideoItem
) {
    fun execute(url: String) {
        Thread {
            val streamUrl = Ref.ObjectRef<String?>()
            try {
                val page = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.body()?.string() }
                streamUrl.element = page?.let {
                    Regex("\"url\":\"(https://[^\"]*googlevideo\\.com/videoplayback[^\"]*)\"").find(it)
                }?.groupValues?.get(1)?.replace("\\u0026", "&")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            Handler(Looper.getMainLooper()).post(DeferredAction(progress, fragment, streamUrl, video, 0))
        }.start()
    }
}
