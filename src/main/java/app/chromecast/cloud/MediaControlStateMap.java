/*
 * Lookup table for switching on a play state: entries indexed by ordinal hold 1 for Playing, 2 for
 * Finished and 0 for every other state. A constant missing at runtime leaves its entry 0.
 */
package app.chromecast.cloud;

import com.connectsdk.service.capability.MediaControl;

public abstract class MediaControlStateMap {
    public static final int[] $SwitchMap$com$connectsdk$service$capability$MediaControl$PlayStateStatus;

    static {
        int[] map = new int[MediaControl.PlayStateStatus.values().length];
        try {
            map[MediaControl.PlayStateStatus.Playing.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            map[MediaControl.PlayStateStatus.Finished.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$connectsdk$service$capability$MediaControl$PlayStateStatus = map;
    }
}
