package app.chromecast.cloud;

import androidx.lifecycle.ViewModel;

public final class PlayerStateViewModel extends ViewModel {
    public final androidx.lifecycle.MutableLiveData playingState;
    public final androidx.lifecycle.MutableLiveData pausedState;
    public final androidx.lifecycle.MutableLiveData playingFlag;
    public final androidx.lifecycle.MutableLiveData pausedFlag;

    public PlayerStateViewModel() {
        Boolean bool = Boolean.FALSE;
        this.playingState = new androidx.lifecycle.MutableLiveData(bool);
        this.pausedState = new androidx.lifecycle.MutableLiveData(bool);
        // The flag fields alias the state fields: they are the same objects, so an update through
        // either name shows in both.
        this.playingFlag = this.playingState;
        this.pausedFlag = this.pausedState;
    }
}
