package app.chromecast.cloud;

import androidx.lifecycle.ViewModel;

/**
 * Unlike BaseViewModel's flags, these loading and error holders start with no value.
 */
public final class DeviceControlViewModel extends ViewModel {
    public final androidx.lifecycle.J loadingData = new androidx.lifecycle.J();
    public final androidx.lifecycle.J errorData = new androidx.lifecycle.J();
    public final androidx.lifecycle.J resultData = new androidx.lifecycle.J();
}
