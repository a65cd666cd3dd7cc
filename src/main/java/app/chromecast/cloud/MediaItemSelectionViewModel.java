/*
 * Keeps the selected media item's path and whether it is a video; selectItem sets both, and
 * isVideo is false for any kind other than VIDEO and before the first selection.
 */
package app.chromecast.cloud;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import media.MediaKind;
import solmenia.app.chromecast.models.MediaItem;

public final class MediaItemSelectionViewModel extends ViewModel {
    public final MutableLiveData<String> mediaPath = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isVideo = new MutableLiveData<>(Boolean.FALSE);

    public final void selectItem(MediaItem item) {
        this.mediaPath.setValue(item.getPath());
        this.isVideo.setValue(item.getItemType() == MediaKind.VIDEO);
    }
}
