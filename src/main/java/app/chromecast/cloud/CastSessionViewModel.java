package app.chromecast.cloud;

import androidx.lifecycle.ViewModel;

import java.util.ArrayList;

/**
 * Plain state holder: enabled starts true and volumeLevel starts at zero.
 */
public final class CastSessionViewModel extends ViewModel {
    public boolean enabled = true;
    public int volumeLevel;

    public CastSessionViewModel() {
        new ArrayList();
    }
}
