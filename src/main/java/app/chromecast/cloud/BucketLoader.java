/*
 * Coroutine body that scans the device for photo or video buckets and returns the scanner's list
 * as its result. invoke creates a new instance carrying the same view model and context, then runs
 * invokeSuspend directly, which finishes without suspending. The view model's flag is read when
 * the body runs, so a change made before launch is honoured.
 */
package app.chromecast.cloud;

import android.content.Context;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import app.support.MediaScanner;

/**
 * Returns media buckets from MediaScanner. Which kind it returns depends only on the view model's
 * isPhoto flag.
 */
public final class BucketLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final BucketListViewModel viewModel;

    public BucketLoader(BucketListViewModel bucketListViewModel, Continuation completion, Context context) {
        super(2, completion);
        this.context = context;
        this.viewModel = bucketListViewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new BucketLoader(this.viewModel, completion, this.context);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((BucketLoader) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // A new scanner is built for each run, bound to the context given at construction.
        MediaScanner mediaScanner = new MediaScanner(this.context);
        // isPhoto true gives image buckets and false gives video buckets.
        return this.viewModel.isPhoto ? mediaScanner.getImageBuckets() : mediaScanner.getVideoBuckets();
    }
}
