/*
 * Holds the cast remote's playback state as LiveData and runs a once-a-second progress ticker on
 * the main thread. The constructor picks a thumbnail from CastManager's current media item: a
 * video's own thumbnail, a song's album-art URI built from its albumId, or a fixed placeholder.
 * The position, duration, play-state and volume listeners are each built with this view model, and
 * seekTo sends seeks through CastManager's media control.
 */
package app.chromecast.cloud

import android.content.ContentUris
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.cast.CastManager
import com.connectsdk.service.capability.MediaControl
import media.MediaKind
import solmenia.app.chromecast.models.Song
import java.util.concurrent.TimeUnit
import app.runner.ActionRunnable

class CastControlViewModel : ViewModel() {

    var isTicking = false
    var isSeeking = false
    /** Whether the state listener hears the TV's play state; the ticker subscribes it once. */
    var isPlayStateSubscribed = false
    var isBuffering = false

    val thumbnailUrl = MutableLiveData<String>()
    val playState = MutableLiveData<MediaControl.PlayStateStatus>(MediaControl.PlayStateStatus.Buffering)
    val position = MutableLiveData<Long>(0L)
    val duration = MutableLiveData<Long>(0L)
    val volume = MutableLiveData(0)
    /** Flipped by the remote's play button; what the play button sends next. */
    val isPaused = MutableLiveData(false)
    val handler = Handler(Looper.getMainLooper())
    val progressTicker = ActionRunnable(this, 9)

    val pendingSeek = -1L

    /**
     * With no media item set, thumbnailUrl keeps no value; a non-video item that is not a Song
     * gets the placeholder.
     */
    init {
        CastManager.mediaItem?.let {
            if (it.itemType == MediaKind.VIDEO) {
                thumbnailUrl.value = CastManager.mediaItem!!.thumbnailPath
            } else {
                (CastManager.mediaItem as? Song)?.let { song ->
                    val albumArtworkUri = ContentUris.withAppendedId(
                        Uri.parse("content://media/external/audio/albumart"), song.albumId
                    )
                    thumbnailUrl.value = albumArtworkUri.toString()
                } ?: run {
                    // Show placeholder for audio
                    thumbnailUrl.value = "http://pluspng.com/img-png/music-png-1920.png"
                }
            }
        }
    }

    val positionListener = PositionCallback(this)
    val durationListener = DurationCallback(this)
    val stateListener = PlayStateCallback(this)
    val volumeListener = VolumeChangeListener(this)

    fun seekTo(ms: Long) {
        CastManager.mediaControl?.let {
            // The position is set before the seek is sent, so the UI shows the target at once;
            // with no media control nothing changes.
            position.value = ms
            it.seek(ms, CommandResponseListener(this))
        }
    }

    fun startTicking() {
        isTicking = true
        // The first tick runs one second after starting, and stopTicking removes any tick still
        // queued on the handler.
        handler.postDelayed(progressTicker, TimeUnit.SECONDS.toMillis(1))
    }

    fun stopTicking() {
        isTicking = false
        handler.removeCallbacks(progressTicker)
    }
}
