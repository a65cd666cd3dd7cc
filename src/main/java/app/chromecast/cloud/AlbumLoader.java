/*
 * Coroutine body that reads every audio album on MediaStore's external volume and returns them as
 * an ArrayList of Album, with each id at most once. invoke builds a fresh instance through create
 * and runs invokeSuspend at once; the body never suspends, so the finished list is the call's
 * direct result. The cursor is walked from the last row to the first, so albums come out in
 * descending album_key order.
 */
package app.chromecast.cloud;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import solmenia.app.chromecast.models.Album;

import java.util.ArrayList;
import java.util.HashSet;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class AlbumLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;

    public AlbumLoader(Context context, Continuation completion) {
        super(2, completion);
        this.context = context;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new AlbumLoader(this.context, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((AlbumLoader) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure; otherwise the Unit input is
        // ignored.
        ResultKt.throwOnFailure(result);
        Lazy firstColumn = LazyKt.lazy(() -> MediaStore.Audio.Albums._ID);
        Lazy secondColumn = LazyKt.lazy(() -> MediaStore.Audio.Albums.ALBUM);
        Lazy thirdColumn = LazyKt.lazy(() -> MediaStore.Audio.Albums.ARTIST);
        // Only these three columns are projected, so anything fromCursor reads must be among them.
        // Rows sort by album_key.
        Cursor cursorQuery = this.context.getContentResolver().query(
                MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                new String[]{(String) firstColumn.getValue(), (String) secondColumn.getValue(), (String) thirdColumn.getValue()},
                null, null, "album_key");
        ArrayList arrayList = new ArrayList();
        HashSet hashSet = new HashSet();
        // A null cursor or an empty result skips the loop and yields an empty list.
        if (cursorQuery != null && cursorQuery.moveToLast()) {
            do {
                // Thread.interrupted also clears the interrupt flag; an interrupted load closes
                // the cursor and returns an empty list rather than a partial one.
                if (Thread.interrupted()) {
                    cursorQuery.close();
                    return new ArrayList();
                }
                Album album = Album.Companion.fromCursor(cursorQuery);
                // For a repeated id only the first row met in the backwards walk is kept, which is
                // the one highest in album_key order.
                if (!hashSet.contains(album.getId())) {
                    hashSet.add(album.getId());
                    arrayList.add(album);
                }
            } while (cursorQuery.moveToPrevious());
        }
        if (cursorQuery != null) {
            cursorQuery.close();
        }
        return arrayList;
    }
}
