/*
 * Coroutine body that lists every artist in MediaStore's external audio tables as an ArrayList of
 * Artist, with each id at most once. invoke makes a new instance via create and runs invokeSuspend
 * at once, which returns the finished list without suspending. Rows are read from last to first,
 * so artists end up in descending artist_key order.
 */
package app.chromecast.cloud;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import solmenia.app.chromecast.models.Artist;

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

public final class ArtistLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;

    public ArtistLoader(Context context, Continuation completion) {
        super(2, completion);
        this.context = context;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ArtistLoader(this.context, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ArtistLoader) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Stops with the stored exception if the coroutine was resumed with a failure.
        ResultKt.throwOnFailure(result);
        Lazy firstColumn = LazyKt.lazy(() -> MediaStore.Audio.Artists._ID);
        Lazy secondColumn = LazyKt.lazy(() -> MediaStore.Audio.Artists.ARTIST);
        // Only these two columns are projected, so anything fromCursor reads must be among them.
        // Rows sort by artist_key.
        Cursor cursorQuery = this.context.getContentResolver().query(
                MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
                new String[]{(String) firstColumn.getValue(), (String) secondColumn.getValue()},
                null, null, "artist_key");
        ArrayList arrayList = new ArrayList();
        HashSet hashSet = new HashSet();
        // With no cursor or no rows, the loop is skipped and an empty list comes back.
        if (cursorQuery != null && cursorQuery.moveToLast()) {
            do {
                // An interrupt, whose flag this call clears, drops the partial result: the cursor
                // is closed and a new empty list is returned.
                if (Thread.interrupted()) {
                    cursorQuery.close();
                    return new ArrayList();
                }
                // A row whose conversion throws is logged and skipped, and the walk goes on to the
                // previous row.
                try {
                    Artist artist = Artist.Companion.fromCursor(cursorQuery);
                    // For a repeated id only the first row reached, the highest in artist_key
                    // order, is kept.
                    if (!hashSet.contains(artist.getId())) {
                        hashSet.add(artist.getId());
                        arrayList.add(artist);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (cursorQuery.moveToPrevious());
        }
        if (cursorQuery != null) {
            cursorQuery.close();
        }
        return arrayList;
    }
}
