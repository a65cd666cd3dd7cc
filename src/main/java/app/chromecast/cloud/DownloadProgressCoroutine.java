/*
 * Coroutine body that copies a Drive download's current progress into the view model's progress
 * LiveData. The progress listener launches it on the main dispatcher, which lets setValue run on
 * the main thread as LiveData requires.
 */
package app.chromecast.cloud;

import com.google.api.client.googleapis.media.MediaHttpDownloader;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class DownloadProgressCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DriveAuthViewModel viewModel;
    public final MediaHttpDownloader downloader;

    public DownloadProgressCoroutine(DriveAuthViewModel driveAuthViewModel, MediaHttpDownloader mediaHttpDownloader, Continuation completion) {
        super(2, completion);
        this.viewModel = driveAuthViewModel;
        this.downloader = mediaHttpDownloader;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new DownloadProgressCoroutine(this.viewModel, this.downloader, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ((DownloadProgressCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        // Reads the downloader's progress when the body runs, a fraction from 0.0 to 1.0, not the
        // value at the moment of launch.
        this.viewModel.getProgress().setValue(Double.valueOf(this.downloader.getProgress()));
        return Unit.INSTANCE;
    }
}
