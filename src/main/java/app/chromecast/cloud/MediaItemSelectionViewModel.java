package app.chromecast.cloud;

import androidx.lifecycle.ViewModel;

import enums.MediaKind;
import solmenia.app.chromecast.models.MediaItem;

public final class MediaItemSelectionViewModel extends ViewModel {
    public final androidx.lifecycle.J mediaPath = new androidx.lifecycle.J();
    public final androidx.lifecycle.J isVideo = new androidx.lifecycle.J(Boolean.FALSE);

    /**
     * item must be non-null. isVideo becomes true only for MediaKind.VIDEO and false for every
     * other kind.
     */
    public final void selectItem(MediaItem item) {
        this.mediaPath.k(item.getPath());
        this.isVideo.k(item.getItemType() == MediaKind.VIDEO);
    }
}
