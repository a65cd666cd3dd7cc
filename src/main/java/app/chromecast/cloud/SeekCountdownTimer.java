/*
 * Timer that, once started, runs 7500 ms and every 50 ms adds 50 to the owner's timeLeft, treating
 * null as 0. A sum above 8000 resets it to 0: 7950 becomes 8000, then 8000 becomes 0. onFinish
 * does nothing.
 */
package app.chromecast.cloud;

import android.os.CountDownTimer;

import androidx.lifecycle.MutableLiveData;

public final class SeekCountdownTimer extends CountDownTimer {
    public final CountdownViewModel owner;

    public SeekCountdownTimer(CountdownViewModel countdownHost) {
        super(7500L, 50L);
        this.owner = countdownHost;
    }

    @Override
    public final void onFinish() {
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        MutableLiveData<Long> elapsed = this.owner.getTimeLeft();
        Long current = elapsed.getValue();
        long next = (current != null ? current.longValue() : 0L) + 50;
        elapsed.setValue(next > 8000 ? 0L : Long.valueOf(next));
    }
}
