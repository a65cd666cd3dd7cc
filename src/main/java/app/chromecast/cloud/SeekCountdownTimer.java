package app.chromecast.cloud;

import android.os.CountDownTimer;

public final class SeekCountdownTimer extends CountDownTimer {
    public final CountdownHost owner;

    public SeekCountdownTimer(CountdownHost countdownHost) {
        // Runs for 7.5 s in 50 ms ticks, which is about 150 ticks. onFinish does nothing.
        super(7500L, 50L);
        this.owner = countdownHost;
    }

    @Override
    public final void onFinish() {
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        androidx.lifecycle.I_2 elapsed = this.owner.timeLeft;
        Long current = (Long) elapsed.d();
        // A null value counts as 0 and each tick adds 50. Passing 8000 resets to 0: 7950 becomes
        // 8000 and is kept, 8000 becomes 8050 and is stored as 0.
        long next = (current != null ? current.longValue() : 0L) + 50;
        elapsed.k(next > 8000 ? 0L : Long.valueOf(next));
    }
}
