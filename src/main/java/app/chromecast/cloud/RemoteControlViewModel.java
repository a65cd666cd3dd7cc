package app.chromecast.cloud;

import androidx.lifecycle.ViewModel;

public final class RemoteControlViewModel extends ViewModel {
    public final androidx.lifecycle.J deviceData = new androidx.lifecycle.J();
    public final androidx.lifecycle.J statusData = new androidx.lifecycle.J();
    public final androidx.lifecycle.J progressData = new androidx.lifecycle.J();
    public final androidx.lifecycle.J errorData = new androidx.lifecycle.J();
    /**
     * The only holder here with a start value: readyData begins TRUE and the rest have none.
     */
    public final androidx.lifecycle.J readyData = new androidx.lifecycle.J(Boolean.TRUE);
}
