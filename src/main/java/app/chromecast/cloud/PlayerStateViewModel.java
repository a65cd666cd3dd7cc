package app.chromecast.cloud;

import androidx.lifecycle.ViewModel;

public final class PlayerStateViewModel extends ViewModel {
    public final androidx.lifecycle.J playingState;
    public final androidx.lifecycle.J pausedState;
    public final androidx.lifecycle.J playingFlag;
    public final androidx.lifecycle.J pausedFlag;

    public PlayerStateViewModel() {
        Boolean bool = Boolean.FALSE;
        this.playingState = new androidx.lifecycle.J(bool);
        this.pausedState = new androidx.lifecycle.J(bool);
        // The flag fields alias the state fields: they are the same objects, so an update through
        // either name shows in both.
        this.playingFlag = this.playingState;
        this.pausedFlag = this.pausedState;
    }
}
