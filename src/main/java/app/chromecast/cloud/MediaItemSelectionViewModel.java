package app.chromecast.cloud;

import androidx.lifecycle.ViewModel;

import enums.MediaKind;
import solmenia.app.chromecast.models.MediaItem;

public final class MediaItemSelectionViewModel extends ViewModel {
    public final androidx.lifecycle.MutableLiveData mediaPath = new androidx.lifecycle.MutableLiveData();
    public final androidx.lifecycle.MutableLiveData isVideo = new androidx.lifecycle.MutableLiveData(Boolean.FALSE);

    /**
     * item must be non-null. isVideo becomes true only for MediaKind.VIDEO and false for every
     * other kind.
     */
    public final void selectItem(MediaItem item) {
        this.mediaPath.setValue(item.getPath());
        this.isVideo.setValue(item.getItemType() == MediaKind.VIDEO);
    }
}
