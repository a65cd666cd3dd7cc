package app.chromecast.cloud;

import androidx.lifecycle.ViewModel;

public final class PositionViewModelFactory implements androidx.lifecycle.k0 {
    public final long startPosition;
    public final long endPosition;

    public PositionViewModelFactory(long startPosition, long endPosition) {
        this.startPosition = startPosition;
        this.endPosition = endPosition;
    }

    @Override
    public final ViewModel a(Class cls) {
        return new SongListViewModel(this.startPosition, this.endPosition);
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
