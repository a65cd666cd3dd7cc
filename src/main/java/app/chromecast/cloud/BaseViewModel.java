package app.chromecast.cloud;

import androidx.lifecycle.ViewModel;

/**
 * activeData starts TRUE while loadingData and errorData start FALSE. Every subclass inherits all
 * three.
 */
public class BaseViewModel extends ViewModel {
    public final androidx.lifecycle.MutableLiveData activeData = new androidx.lifecycle.MutableLiveData(Boolean.TRUE);
    public final androidx.lifecycle.MutableLiveData loadingData;
    public final androidx.lifecycle.MutableLiveData errorData;

    public BaseViewModel() {
        Boolean bool = Boolean.FALSE;
        this.loadingData = new androidx.lifecycle.MutableLiveData(bool);
        this.errorData = new androidx.lifecycle.MutableLiveData(bool);
    }
}
