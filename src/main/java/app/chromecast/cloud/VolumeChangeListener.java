package app.chromecast.cloud;

import app.cast.CastManager;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.capability.VolumeControl;
import com.connectsdk.service.command.ServiceCommandError;

public final class VolumeChangeListener implements VolumeControl.VolumeListener {
    public final PlaybackViewModel2 owner;

    public VolumeChangeListener(PlaybackViewModel2 playbackViewModel2) {
        this.owner = playbackViewModel2;
    }

    @Override
    public final void onError(ServiceCommandError serviceCommandError) {
    }

    @Override
    public final void onSuccess(Object obj) {
        // Volume arrives as a Number, and scaling by 100 truncates: 0.5 gives 50 and 0.999 gives
        // 99.
        float volume = ((Number) obj).floatValue();
        PlaybackViewModel2 playbackViewModel2 = this.owner;
        // While the owner is buffering, the reading is dropped and nothing is stored.
        if (playbackViewModel2.isBuffering()) {
            return;
        }
        playbackViewModel2.getRepeatMode().setValue(Integer.valueOf((int) (volume * 100)));
        ConnectableDevice device = CastManager.INSTANCE.getDevice();
        CastManager.INSTANCE.setPendingCount((int) (volume * 100));
    }
}
