/*
 * Progress listener for a Drive download that moves each state change onto the main dispatcher
 * inside the view model's scope. While bytes arrive, each callback launches a coroutine that
 * publishes the current progress; on completion it launches one that runs DriveFileCaster for the
 * downloaded item and host. The coroutines live in the view model's scope, so they are cancelled
 * when that view model is cleared.
 */
package app.chromecast.cloud;

import androidx.lifecycle.ViewModelKt;

import com.google.api.client.googleapis.media.MediaHttpDownloader;
import com.google.api.client.googleapis.media.MediaHttpDownloaderProgressListener;

import host.ActivityHost;

import solmenia.app.chromecast.models.GoogleDriveItem;

import kotlin.Unit;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * The Drive download's progress listener: target is the view model, source the file being
 * downloaded and extra the screen's host. (Its library callbacks lie in
 * TaskCallbackWrapperLibraryPart.java, out of the build.)
 */
public final class TaskCallbackWrapper implements MediaHttpDownloaderProgressListener {
    public final int kind;
    public final Object target;
    public final Object source;
    public final Object extra;

    public TaskCallbackWrapper(Object target, int kind, Object source, Object extra) {
        this.kind = kind;
        this.target = target;
        this.source = source;
        this.extra = extra;
    }

    @Override // com.google.api.client.googleapis.media.MediaHttpDownloaderProgressListener
    public final void progressChanged(MediaHttpDownloader mediaHttpDownloader) {
        // The casts assume the constructor got a DriveAuthViewModel, a GoogleDriveItem and an
        // ActivityHost as target, source and extra; other types throw ClassCastException here.
        DriveAuthViewModel viewModel = (DriveAuthViewModel) this.target;
        GoogleDriveItem driveItem = (GoogleDriveItem) this.source;
        ActivityHost host = (ActivityHost) this.extra;
        // Any other download state, such as not started, is ignored.
        if (mediaHttpDownloader.getDownloadState() == MediaHttpDownloader.DownloadState.MEDIA_IN_PROGRESS) {
            BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), Dispatchers.getMain(), CoroutineStart.DEFAULT, new DownloadProgressCoroutine(viewModel, mediaHttpDownloader, null));
        } else if (mediaHttpDownloader.getDownloadState() == MediaHttpDownloader.DownloadState.MEDIA_COMPLETE) {
            BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), Dispatchers.getMain(), CoroutineStart.DEFAULT, (scope, continuation) -> {
                new DriveFileCaster(viewModel, driveItem, host).run();
                return Unit.INSTANCE;
            });
        }
    }
}
