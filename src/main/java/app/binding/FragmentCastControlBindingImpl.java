package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;

import com.connectsdk.service.capability.MediaControl;

import app.cast.CastManager;
import app.chromecast.cloud.CastControlViewModel;
import app.support.ViewUtils;
import solmenia.app.chromecast.R;
import solmenia.app.chromecast.models.MediaItem;
import solmenia.app.chromecast.models.Song;

/**
 * Binds the five LiveData of CastControlViewModel (slots 0 to 4): the thumbnail to the artwork, the
 * play state to the play button (selected while playing), position and duration (ms) to the seek
 * bar in seconds and to the position and duration texts, and the volume (0 to 100, kept in volume) to the volume
 * bar. The title (and a song's artist) are those of the item cast, read again as the play state changes, which it
 * does when the TV plays another item.
 */
public final class FragmentCastControlBindingImpl extends FragmentCastControlBinding {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Bits 1, 2, 4, 8 and 16 follow slots 0 to 4, 32 is the view model and 64 a full rebind.
     */
    public long dirtyFlags = -1L;
    private final TextView positionText;
    private final TextView durationText;

    static {
        sViewsWithIds.put(R.id.artwork_view, 1);
        sViewsWithIds.put(R.id.progress_seek_bar, 2);
        sViewsWithIds.put(R.id.previous_button, 3);
        sViewsWithIds.put(R.id.play_button, 4);
        sViewsWithIds.put(R.id.next_button, 5);
        sViewsWithIds.put(R.id.volume_seek_bar, 6);
        sViewsWithIds.put(R.id.title_text, 7);
        sViewsWithIds.put(R.id.subtitle_text, 8);
    }

    public FragmentCastControlBindingImpl(View view) {
        this(view, mapBindings(null, view, 11, null, sViewsWithIds));
    }

    private FragmentCastControlBindingImpl(View view, Object[] os) {
        super(null, view, (ImageButton) os[3], (ImageButton) os[4], (ImageButton) os[5], (ImageView) os[1],
                (SeekBar) os[2], (SeekBar) os[6], (TextView) os[7], (TextView) os[8]);
        ((LinearLayout) os[0]).setTag(null);
        positionText = (TextView) os[9];
        positionText.setTag(null);
        durationText = (TextView) os[10];
        durationText.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (solmenia.app.chromecast.BR.viewModel == variableId) {
            setViewModel((CastControlViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(CastControlViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 32L;
        }
        notifyPropertyChanged(solmenia.app.chromecast.BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }
        CastControlViewModel viewModel = this.mViewModel;
        MutableLiveData thumbnailData = null;
        MutableLiveData playStateData = null;
        MutableLiveData positionData = null;
        MutableLiveData durationData = null;
        MutableLiveData volumeData = null;
        if (viewModel != null) {
            thumbnailData = viewModel.getThumbnailUrl();
            playStateData = viewModel.getPlayState();
            positionData = viewModel.getPosition();
            durationData = viewModel.getDuration();
            volumeData = viewModel.getVolume();
        }
        // Each mask is the slot's own bit plus the view model and full-rebind bits.
        if ((flags & 0x61L) != 0L) {
            updateLiveDataRegistration(0, thumbnailData);
            ViewUtils.loadThumbnail(artworkView, thumbnailData != null ? (String) thumbnailData.getValue() : null);
        }
        if ((flags & 0x62L) != 0L) {
            updateLiveDataRegistration(1, playStateData);
            Object state = playStateData != null ? playStateData.getValue() : null;
            playButton.setSelected(state == MediaControl.PlayStateStatus.Playing);
            MediaItem item = CastManager.INSTANCE.getMediaItem();
            titleText.setText(item != null ? item.getName() : null);
            String artist = item instanceof Song ? ((Song) item).getArtist() : null;
            subtitleText.setText(artist);
            ViewUtils.setHidden(subtitleText, artist == null || artist.isEmpty());
        }
        if ((flags & 0x68L) != 0L) {
            updateLiveDataRegistration(3, durationData);
            Long duration = durationData != null ? (Long) durationData.getValue() : null;
            progressSeekBar.setMax((int) (safeUnbox(duration) / 1000));
            ViewUtils.setDurationText(durationText, safeUnbox(duration));
        }
        if ((flags & 0x64L) != 0L) {
            updateLiveDataRegistration(2, positionData);
            Long position = positionData != null ? (Long) positionData.getValue() : null;
            progressSeekBar.setProgress((int) (safeUnbox(position) / 1000));
            ViewUtils.setDurationText(positionText, safeUnbox(position));
        }
        if ((flags & 0x70L) != 0L) {
            updateLiveDataRegistration(4, volumeData);
            Integer volume = volumeData != null ? (Integer) volumeData.getValue() : null;
            volumeSeekBar.setProgress(safeUnbox(volume));
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 64L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot n sets bit 1 << n; any fieldId but 0 (the whole value) is ignored.
        if (fieldId != 0 || localFieldId < 0 || localFieldId > 4) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }
}
