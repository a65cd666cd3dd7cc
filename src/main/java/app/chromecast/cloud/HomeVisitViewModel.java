package app.chromecast.cloud;

import androidx.lifecycle.ViewModel;

import java.util.ArrayList;

/**
 * Plain state holder: skipNextResume starts true and visitCount starts at zero.
 */
public final class HomeVisitViewModel extends ViewModel {
    public boolean skipNextResume = true;
    public int visitCount;

    public HomeVisitViewModel() {
        new ArrayList();
    }
}
