// Stand-in for ConnectSDK (not served): the capability to control what a TV plays (state, position, duration).
package com.connectsdk.service.capability;

import com.connectsdk.service.capability.listeners.ResponseListener;

public interface MediaControl {
    void play(ResponseListener<Object> listener);

    void pause(ResponseListener<Object> listener);

    /** Position in milliseconds. */
    void seek(long position, ResponseListener<Object> listener);

    /** Answers in milliseconds, 0 when the length is not known. */
    void getDuration(DurationListener listener);

    /** Answers in milliseconds. */
    void getPosition(PositionListener listener);

    void getPlayState(PlayStateListener listener);

    /** The listener hears the play state, then each later change of it, also as the TV plays other media. */
    void subscribePlayState(PlayStateListener listener);

    enum PlayStateStatus {
        Buffering,
        Playing,
        Paused,
        Finished
    }

    interface PlayStateListener extends ResponseListener<PlayStateStatus> {
    }

    interface DurationListener extends ResponseListener<Long> {
    }

    interface PositionListener extends ResponseListener<Long> {
    }
}
