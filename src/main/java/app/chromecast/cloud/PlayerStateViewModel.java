/*
 * Tracks whether playback is playing or paused, both starting false. playingFlag and pausedFlag
 * are the same objects as playingState and pausedState, so a value set through one name is seen
 * through the other.
 */
package app.chromecast.cloud;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class PlayerStateViewModel extends ViewModel {
    public final MutableLiveData<Boolean> playingState;
    public final MutableLiveData<Boolean> pausedState;
    public final MutableLiveData<Boolean> playingFlag;
    public final MutableLiveData<Boolean> pausedFlag;

    public PlayerStateViewModel() {
        Boolean bool = Boolean.FALSE;
        this.playingState = new MutableLiveData<>(bool);
        this.pausedState = new MutableLiveData<>(bool);
        this.playingFlag = this.playingState;
        this.pausedFlag = this.pausedState;
    }
}
