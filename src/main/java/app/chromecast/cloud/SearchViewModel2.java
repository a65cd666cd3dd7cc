package app.chromecast.cloud;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Both holders are created with no initial value.
 */
public final class SearchViewModel2 extends ViewModel {
    public final MutableLiveData<Object> queryData = new MutableLiveData<>();
    public final MutableLiveData<Object> resultsData = new MutableLiveData<>();
}
