package app.chromecast.cloud;

import androidx.lifecycle.ViewModel;

/**
 * Both holders are created with no initial value.
 */
public final class SearchViewModel2 extends ViewModel {
    public final androidx.lifecycle.J queryData = new androidx.lifecycle.J();
    public final androidx.lifecycle.J resultsData = new androidx.lifecycle.J();
}
