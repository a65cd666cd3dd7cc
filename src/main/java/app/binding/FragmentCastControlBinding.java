/*
 * Abstract base for the cast playback layout: it holds eight final view references and a
 * CastControlViewModel, leaves setViewModel to a subclass and inflates fragment_cast_control
 * through the default component.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.chromecast.cloud.CastControlViewModel;
import solmenia.app.chromecast.R;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Base for playback controls. Unlike the view-only bases, it passes 5, not 0, as the third super
 * argument: the five LiveData of CastControlViewModel that the Impl observes.
 */
public abstract class FragmentCastControlBinding extends ViewDataBinding {
    public static final int ROOT_INDEX = 0;

    /**
     * Not final and not set by the constructor, so it stays null until setViewModel is called.
     */
    protected CastControlViewModel mViewModel;

    public final ImageButton previousButton;
    public final ImageButton playButton;
    public final ImageButton nextButton;
    public final SeekBar progressSeekBar;
    public final SeekBar volumeSeekBar;
    public final TextView titleText;
    public final TextView subtitleText;
    public final ImageView artworkView;

    /**
     * Arguments are positional: the artwork view follows the three buttons and precedes the two
     * seek bars, unlike the field order above; swapping two views of the same type compiles but
     * binds the wrong view.
     */
    public FragmentCastControlBinding(
            DataBindingComponent bindingComponent,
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

    public abstract void setViewModel(CastControlViewModel viewModel);

    /**
     * Returns null until something stores a model in mViewModel.
     */
    public CastControlViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Returns the binding that inflateInternal yields for fragment_cast_control under the default
     * component, typed as this base; root and attachToRoot are passed through unchanged.
     */
    public static FragmentCastControlBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<FragmentCastControlBinding>inflateInternal(inflater, R.layout.fragment_cast_control, root,
                attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
