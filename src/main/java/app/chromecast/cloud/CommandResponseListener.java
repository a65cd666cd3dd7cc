/*
 * Response callback for a cast command that restarts the owning view model's ticking once the
 * command answers; success and error lead to the same startTicking call.
 */
package app.chromecast.cloud;

import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;

public final class CommandResponseListener implements ResponseListener {
    public final CastControlViewModel owner;

    public CommandResponseListener(CastControlViewModel castControlViewModel) {
        this.owner = castControlViewModel;
    }

    @Override
    public final void onError(ServiceCommandError serviceCommandError) {
        this.owner.startTicking();
    }

    @Override
    public final void onSuccess(Object obj) {
        this.owner.startTicking();
    }
}
