package app.chromecast.cloud;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

import app.chromecast.viewmodel.LambdaDispatcher;
import dispatch.CallbackFunction;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import solmenia.app.chromecast.models.M3UItem;
import solmenia.app.chromecast.network.IPTVService;

/**
 * Adds channels, created with no initial value, to the flags inherited from BaseViewModel.
 */
public final class ChannelsViewModel extends BaseViewModel {
    public final MutableLiveData<List<M3UItem>> channels = new MutableLiveData<>();

    /**
     * Downloads the playlist at url; the channels parsed from it go to channels (through
     * LambdaDispatcher 6), a failure to the error dialog (CallbackFunction 3).
     */
    public void fetchFile(FragmentActivity activity, String url) {
        // Download the playlist only once; a loaded list is reused
        if (channels.getValue() != null) {
            return;
        }
        loadingData.setValue(true);
        // Retrofit.Builder.build() throws without a base URL; the @Url of the call is absolute, so
        // this one is never used.
        Retrofit retrofit = new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://www.googleapis.com/")
                .build();
        IPTVService service = retrofit.create(IPTVService.class);
        // subscribeOn runs the download on the IO pool, and observeOn delivers the result or
        // error on the main thread for the view model.
        service.downloadFile(url)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        response -> new LambdaDispatcher(this, 6).invoke(response),
                        error -> new CallbackFunction(3, this, activity).invoke(error)
                );
    }
}
