/*
 * Static helpers that bind data to views: Glide image loads that skip the disk cache, toggling
 * visibility, and formatting a media duration as text.
 */
package app.support

import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import java.util.Locale

object ViewUtils {

    @JvmStatic
    fun loadImage(view: ImageView, imageUri: Uri) {
        // For android.resource URIs the request also gets the context theme and a resource signature.
        Glide.with(view.context)
            .load(imageUri)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(view)
    }

    @JvmStatic
    fun loadImageUrl(view: ImageView, url: String?) {
        // A null or empty URL returns early and leaves whatever the view already shows.
        if (url.isNullOrEmpty()) {
            return
        }

        Glide.with(view.context)
            .load(url)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(view)
    }
    
    @JvmStatic
    fun setHidden(view: View, hidden: Boolean) {
        // GONE also frees the view's layout space, unlike INVISIBLE.
        view.visibility = if (hidden) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    @JvmStatic
    fun loadThumbnail(view: ImageView, url: String?) {
        if (url.isNullOrEmpty()) {
            return
        }

        Glide.with(view.context)
            .load(url)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .override(300, 300)
            .into(view)
    }

    @JvmStatic
    fun setDurationText(view: TextView, duration: Long) {
        // Duration is in milliseconds. For example, 3725000 gives 3725 s, which is 1 hour, 2
        // minutes and 5 seconds, shown as 1:02:05, while 125000 shows 2:05.
        val seconds: Int = (duration / 1000).toInt()
        val hours: Int = seconds / 3600
        val minutes: Int = (seconds % 3600) / 60
        val seconds_ = seconds % 60
        view.text = if (hours > 0) {
            // Locale.US keeps ASCII digits whatever the device locale is.
            String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds_)
        } else {
            String.format(Locale.US, "%d:%02d", minutes, seconds_)
        }
    }
}
