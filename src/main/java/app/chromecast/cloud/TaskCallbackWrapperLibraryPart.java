// The parts of TaskCallbackWrapper.java (first commit) left out of the build: library internals that no job reaches and code
// that cannot compile here. Kept verbatim, in their original order (see the README).

// ---- lines 5-13 of the first commit's TaskCallbackWrapper.java
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
// ---- lines 67-70 of the first commit's TaskCallbackWrapper.java

    @Override // com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection
    public final Object execute() {
        return DefaultScheduler.a((DefaultScheduler) this.target, (TransportContext) this.source, (EventInternal) this.extra);
// ---- lines 72-91 of the first commit's TaskCallbackWrapper.java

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
