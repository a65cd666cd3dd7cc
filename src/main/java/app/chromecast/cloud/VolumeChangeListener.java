/*
 * Receives the device's volume as a fraction and mirrors it as a whole percent into the view model
 * and CastManager, unless the view model is buffering; errors are ignored.
 */
package app.chromecast.cloud;

import app.cast.CastManager;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.capability.VolumeControl;
import com.connectsdk.service.command.ServiceCommandError;

public final class VolumeChangeListener implements VolumeControl.VolumeListener {
    public final CastControlViewModel owner;

    public VolumeChangeListener(CastControlViewModel castControlViewModel) {
        this.owner = castControlViewModel;
    }

    @Override
    public final void onError(ServiceCommandError serviceCommandError) {
    }

    @Override
    public final void onSuccess(Object obj) {
        float volume = ((Number) obj).floatValue();
        CastControlViewModel castControlViewModel = this.owner;
        if (castControlViewModel.isBuffering()) {
            return;
        }
        // Scaling by 100 and truncating maps 0.5 to 50; both stores get the same percent.
        castControlViewModel.getVolume().setValue(Integer.valueOf((int) (volume * 100)));
        ConnectableDevice device = CastManager.INSTANCE.getDevice();
        CastManager.INSTANCE.setLastVolume((int) (volume * 100));
    }
}
