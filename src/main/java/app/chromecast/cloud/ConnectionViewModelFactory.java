package app.chromecast.cloud;

import androidx.lifecycle.ViewModel;

public final class ConnectionViewModelFactory implements androidx.lifecycle.k0 {
    public final boolean castEnabled;

    public ConnectionViewModelFactory(boolean castEnabled) {
        this.castEnabled = castEnabled;
    }

    @Override
    public final ViewModel a(Class cls) {
        return new ConnectionViewModel(this.castEnabled);
    }

    @Override
    public final ViewModel b(k5.d_2 modelClass, l0.c_2 extras) {
        return androidx.appcompat.widget.Z_2.a(this, modelClass, extras);
    }

    @Override
    public final ViewModel c(Class cls, l0.c_2 extras) {
        return a(cls);
    }
}
