// Stand-in for ConnectSDK (not served): the media a stand-in TV plays, with its play state, position and duration; its
// play state's listeners are the TV's, so that they hear the media that plays next.
package com.connectsdk.service.sessions;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;

import java.util.List;

/**
 * Playing starts when the TV has fetched the media. The position runs with the clock while Playing; when the
 * duration is known (greater than 0) it is capped there, or wraps when the media loops. Finished is final.
 */
public class PlayingMedia implements MediaControl {
    private final long duration;
    private final boolean loop;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<PlayStateListener> subscribers;
    private final Runnable endCheck = this::update;

    private PlayStateStatus state = PlayStateStatus.Playing;
    /** The position at markTime; it runs from there while Playing. */
    private long markPosition;
    private long markTime = SystemClock.elapsedRealtime();

    /** The duration in ms (0 when not known); the subscribers are the list of the TV's play state listeners. */
    public PlayingMedia(long duration, boolean loop, List<PlayStateListener> subscribers) {
        this.duration = duration;
        this.loop = loop;
        this.subscribers = subscribers;
        scheduleEnd();
    }

    /** Tells the play state's listeners that this media plays. */
    public void announce() {
        for (PlayStateListener subscriber : subscribers) {
            handler.post(() -> subscriber.onSuccess(PlayStateStatus.Playing));
        }
    }

    public synchronized boolean isFinished() {
        return state == PlayStateStatus.Finished;
    }

    /** Stops the media for good. */
    public void finish() {
        synchronized (this) {
            if (state == PlayStateStatus.Finished) {
                return;
            }
            markPosition = position();
            markTime = SystemClock.elapsedRealtime();
        }
        setState(PlayStateStatus.Finished);
    }

    @Override
    public void play(ResponseListener<Object> listener) {
        if (isFinished()) {
            answerError(listener, "The media has finished");
            return;
        }
        synchronized (this) {
            markPosition = position();
            markTime = SystemClock.elapsedRealtime();
        }
        setState(PlayStateStatus.Playing);
        scheduleEnd();
        answer(listener, null);
    }

    @Override
    public void pause(ResponseListener<Object> listener) {
        update();
        if (isFinished()) {
            answerError(listener, "The media has finished");
            return;
        }
        synchronized (this) {
            markPosition = position();
            markTime = SystemClock.elapsedRealtime();
        }
        setState(PlayStateStatus.Paused);
        answer(listener, null);
    }

    @Override
    public void seek(long position, ResponseListener<Object> listener) {
        update();
        if (isFinished()) {
            answerError(listener, "The media has finished");
            return;
        }
        if (position < 0 || (duration > 0 && position > duration)) {
            answerError(listener, "Position " + position + " ms is outside the media (" + duration + " ms)");
            return;
        }
        synchronized (this) {
            markPosition = position;
            markTime = SystemClock.elapsedRealtime();
        }
        scheduleEnd();
        answer(listener, null);
    }

    @Override
    public void getDuration(DurationListener listener) {
        answer(listener, duration);
    }

    @Override
    public void getPosition(PositionListener listener) {
        update();
        long position;
        synchronized (this) {
            position = position();
        }
        answer(listener, position);
    }

    @Override
    public void getPlayState(PlayStateListener listener) {
        update();
        PlayStateStatus current;
        synchronized (this) {
            current = state;
        }
        answer(listener, current);
    }

    @Override
    public void subscribePlayState(PlayStateListener listener) {
        if (listener != null && !subscribers.contains(listener)) {
            subscribers.add(listener);
            getPlayState(listener);
        }
    }

    /** Position in ms at this moment. */
    private long position() {
        long position = markPosition;
        if (state == PlayStateStatus.Playing) {
            position += SystemClock.elapsedRealtime() - markTime;
        }
        if (duration > 0) {
            position = loop ? position % duration : Math.min(position, duration);
        }
        return position;
    }

    /** A media that does not loop finishes when Playing reaches its end. */
    private void update() {
        boolean ended;
        synchronized (this) {
            ended = !loop && duration > 0 && state == PlayStateStatus.Playing && position() >= duration;
        }
        if (ended) {
            finish();
        }
    }

    private void scheduleEnd() {
        handler.removeCallbacks(endCheck);
        long left;
        synchronized (this) {
            if (loop || duration <= 0 || state != PlayStateStatus.Playing) {
                return;
            }
            left = duration - position();
        }
        handler.postDelayed(endCheck, Math.max(left, 0));
    }

    private void setState(PlayStateStatus newState) {
        synchronized (this) {
            if (state == newState) {
                return;
            }
            state = newState;
        }
        if (newState != PlayStateStatus.Playing) {
            handler.removeCallbacks(endCheck);
        }
        for (PlayStateListener subscriber : subscribers) {
            handler.post(() -> subscriber.onSuccess(newState));
        }
    }

    private <T> void answer(ResponseListener<T> listener, T value) {
        if (listener != null) {
            handler.post(() -> listener.onSuccess(value));
        }
    }

    private void answerError(ResponseListener<?> listener, String message) {
        if (listener != null) {
            handler.post(() -> listener.onError(new ServiceCommandError(message)));
        }
    }
}
