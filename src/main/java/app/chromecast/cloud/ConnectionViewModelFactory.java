package app.chromecast.cloud;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

public final class ConnectionViewModelFactory implements ViewModelProvider.Factory {
    public final boolean castEnabled;

    public ConnectionViewModelFactory(boolean castEnabled) {
        this.castEnabled = castEnabled;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final <T extends ViewModel> T create(Class<T> cls) {
        return (T) new ConnectionViewModel(this.castEnabled);
    }

    @Override
    public final <T extends ViewModel> T create(Class<T> cls, CreationExtras extras) {
        return create(cls);
    }
}
