package app.chromecast.cloud;

import androidx.lifecycle.ViewModel;

/**
 * Both holders are created with no initial value.
 */
public final class SearchViewModel2 extends ViewModel {
    public final androidx.lifecycle.MutableLiveData queryData = new androidx.lifecycle.MutableLiveData();
    public final androidx.lifecycle.MutableLiveData resultsData = new androidx.lifecycle.MutableLiveData();
}
