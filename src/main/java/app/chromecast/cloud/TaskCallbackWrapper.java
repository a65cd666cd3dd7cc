package app.chromecast.cloud;

import callbacks.ActivityHost;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.api.client.googleapis.media.MediaHttpDownloader;
import com.google.api.client.googleapis.media.MediaHttpDownloaderProgressListener;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsTasks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient;
import com.google.firebase.remoteconfig.internal.rollouts.RolloutsStateSubscriptionsHandler;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber;

import solmenia.app.chromecast.models.GoogleDriveItem;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One callback class serves several unrelated libraries. Each interface method casts the three
 * Object fields to its own types, so an instance works only through the interface it was built
 * for. Any other interface throws ClassCastException.
 */
public final class TaskCallbackWrapper implements MediaHttpDownloaderProgressListener, SynchronizationGuard.CriticalSection, Continuation, OnSuccessListener {
    public final int kind;
    public final Object target;
    public final Object source;
    public final Object extra;

    /**
     * The argument order is target, kind, source, extra, which is not the field order.
     */
    public TaskCallbackWrapper(Object obj, int i, Object obj2, Object obj3) {
        this.kind = i;
        this.target = obj;
        this.source = obj2;
        this.extra = obj3;
    }

    @Override // com.google.api.client.googleapis.media.MediaHttpDownloaderProgressListener
    public final void progressChanged(MediaHttpDownloader mediaHttpDownloader) {
        DriveDownloadViewModel item = (DriveDownloadViewModel) this.target;
        GoogleDriveItem driveItem = (GoogleDriveItem) this.source;
        ActivityHost callback = (ActivityHost) this.extra;
        // Only the in-progress and complete states launch work, and every other download state is
        // ignored.
        if (mediaHttpDownloader.getDownloadState() == MediaHttpDownloader.DownloadState.MEDIA_IN_PROGRESS) {
            m0.a_2 scope = androidx.lifecycle.d0_2.f(item);
            I6.e_2 defaultDispatcher = B6.K_2.a;
            // The coroutine reads progress when it runs, so the value may be newer than at this
            // callback.
            B6.C_2.s(scope, G6.o_2.a, null, new DownloadProgressCoroutine(item, mediaHttpDownloader, null), 2);
        } else if (mediaHttpDownloader.getDownloadState() == MediaHttpDownloader.DownloadState.MEDIA_COMPLETE) {
            m0.a_2 completeScope = androidx.lifecycle.d0_2.f(item);
            I6.e_2 completeDispatcher = B6.K_2.a;
            B6.C_2.s(completeScope, G6.o_2.a, null, new DriveCacheCoroutine(item, driveItem, callback, null), 2);
        }
    }

    @Override // com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection
    public final Object execute() {
        return DefaultScheduler.a((DefaultScheduler) this.target, (TransportContext) this.source, (EventInternal) this.extra);
    }

    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) {
        // kind picks the continuation. Values 2 and 3 have their own cases, and every other value,
        // including 0 and 1, takes the default.
        switch (this.kind) {
            case 2:
                return CrashlyticsTasks.a((TaskCompletionSource) this.target, (AtomicBoolean) this.source, (CancellationTokenSource) this.extra, task);
            case 3:
                return FirebaseRemoteConfig.i((FirebaseRemoteConfig) this.target, (Task) this.source, (Task) this.extra, task);
            default:
                return ConfigRealtimeHttpClient.b((ConfigRealtimeHttpClient) this.target, (Task) this.source, (Task) this.extra, task);
        }
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        RolloutsStateSubscriptionsHandler.a((RolloutsStateSubscriptionsHandler) this.target, (Task) this.source, (RolloutsStateSubscriber) this.extra, (ConfigContainer) obj);
    }
}
