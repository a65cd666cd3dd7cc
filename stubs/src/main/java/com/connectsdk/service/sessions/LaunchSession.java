// Stand-in for ConnectSDK (not served): what a TV launched (media or an app), closed to stop it.
package com.connectsdk.service.sessions;

import android.os.Handler;
import android.os.Looper;

import com.connectsdk.service.capability.listeners.ResponseListener;

public class LaunchSession {
    /** The media this session plays, or null for an app launch. */
    private final PlayingMedia media;

    public LaunchSession(PlayingMedia media) {
        this.media = media;
    }

    /** Stops the media (Finished) and answers success. */
    public void close(ResponseListener<Object> listener) {
        if (media != null) {
            media.finish();
        }
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(null));
        }
    }
}
