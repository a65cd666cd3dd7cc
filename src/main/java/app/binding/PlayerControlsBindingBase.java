package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.chromecast.cloud.PlaybackViewModel2;

import U.d_2;
import U.k_2;

/**
 * Base for playback controls. Unlike the view-only bases, it passes 5, not 0, as the third super
 * argument.
 */
public abstract class PlayerControlsBindingBase extends k_2 {
    public static final int ROOT_INDEX = 0;

    /**
     * Not final and not set by the constructor, so it stays null until assigned from outside.
     */
    public PlaybackViewModel2 viewModel;

    public final ImageButton previousButton;
    public final ImageButton playButton;
    public final ImageButton nextButton;
    public final SeekBar progressSeekBar;
    public final SeekBar volumeSeekBar;
    public final TextView titleText;
    public final TextView subtitleText;
    public final ImageView artworkView;

    /**
     * artworkView is the fourth argument, before the seek bars, although it is declared last; call
     * sites must keep this order.
     */
    public PlayerControlsBindingBase(
            d_2 bindingComponent,
            View view,
            ImageButton previousButton,
            ImageButton playButton,
            ImageButton nextButton,
            ImageView artworkView,
            SeekBar progressSeekBar,
            SeekBar volumeSeekBar,
            TextView titleText,
            TextView subtitleText) {
        super(bindingComponent, view, 5);
        this.previousButton = previousButton;
        this.playButton = playButton;
        this.nextButton = nextButton;
        this.artworkView = artworkView;
        this.progressSeekBar = progressSeekBar;
        this.volumeSeekBar = volumeSeekBar;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }
}
