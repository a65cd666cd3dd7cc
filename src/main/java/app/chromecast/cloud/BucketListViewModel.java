package app.chromecast.cloud;

import androidx.lifecycle.MutableLiveData;

import java.util.List;

public final class BucketListViewModel extends BaseViewModel {
    /**
     * Fixed at construction. BucketLoader reads it to choose image or video buckets.
     */
    public final boolean isPhoto;
    public final MutableLiveData<List<Object>> buckets;

    public BucketListViewModel(boolean isPhoto) {
        this.isPhoto = isPhoto;
        this.buckets = new MutableLiveData<>();
    }
}
