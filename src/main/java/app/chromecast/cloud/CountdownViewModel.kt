/*
 * Holds the state of a next-up countdown as main-thread LiveData, with a SeekCountdownTimer and a
 * main-looper Handler. onCleared cancels both, so neither fires after the model is gone.
 */
package app.chromecast.cloud

import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.runner.ActionRunnable
import solmenia.app.chromecast.R
import solmenia.app.chromecast.models.MediaItem

class CountdownViewModel : ViewModel() {
    var mediaList = ArrayList<MediaItem>()
    var counter = 0
    val active = MutableLiveData(false)
    val labelRes = MutableLiveData(R.string.next_up)
    val timeLeft = MutableLiveData(0L)
    val paused = MutableLiveData(false)
    val ready = MutableLiveData(false)
    val handler = Handler(Looper.getMainLooper())
    val timer: CountDownTimer = SeekCountdownTimer(this)

    /**
     * Pending handler posts are dropped first. Only when paused is true is ActionRunnable
     * scheduled 7500 ms later and the timer restarted with timeLeft reset to 0.
     */
    fun startTimer() {
        handler.removeCallbacksAndMessages(null)
        if (paused.value!!) {
            handler.postDelayed(ActionRunnable(this, 8), 7500)
            timer.cancel()
            timeLeft.value = 0
            timer.start()
        }
    }

    override fun onCleared() {
        timer.cancel()
        handler.removeCallbacksAndMessages(null)
    }
}
