// Stand-in for ConnectSDK (not served): the capability to set and read a TV's volume (0 to 1).
package com.connectsdk.service.capability;

import com.connectsdk.service.capability.listeners.ResponseListener;

public interface VolumeControl {
    void setVolume(float volume, ResponseListener<Object> listener);

    void getVolume(VolumeListener listener);

    /** The listener hears each later change of the volume. */
    void subscribeVolume(VolumeListener listener);

    /** Answers the volume as a Float; the caller takes it as an Object and reads it as a Number. */
    interface VolumeListener extends ResponseListener<Object> {
    }
}
