package app.chromecast.cloud;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

public final class PositionViewModelFactory implements ViewModelProvider.Factory {
    public final long startPosition;
    public final long endPosition;

    public PositionViewModelFactory(long startPosition, long endPosition) {
        this.startPosition = startPosition;
        this.endPosition = endPosition;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final <T extends ViewModel> T create(Class<T> cls) {
        return (T) new SongListViewModel(this.startPosition, this.endPosition);
    }

    @Override
    public final <T extends ViewModel> T create(Class<T> cls, CreationExtras extras) {
        return create(cls);
    }
}
