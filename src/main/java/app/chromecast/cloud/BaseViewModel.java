package app.chromecast.cloud;

import androidx.lifecycle.ViewModel;

/**
 * activeData starts TRUE while loadingData and errorData start FALSE. Every subclass inherits all
 * three.
 */
public class BaseViewModel extends ViewModel {
    public final androidx.lifecycle.J activeData = new androidx.lifecycle.J(Boolean.TRUE);
    public final androidx.lifecycle.J loadingData;
    public final androidx.lifecycle.J errorData;

    public BaseViewModel() {
        Boolean bool = Boolean.FALSE;
        this.loadingData = new androidx.lifecycle.J(bool);
        this.errorData = new androidx.lifecycle.J(bool);
    }
}
