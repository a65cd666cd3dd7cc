/*
 * Turns a one-argument function into a LiveData Observer. onChanged casts the delegate to the
 * callback type that kind selects and passes it the new value. Equality and hashing look only at
 * the delegate. Two wrappers around the same function therefore compare equal and hash alike,
 * whatever their kind.
 */
package app.chromecast.viewmodel

import androidx.lifecycle.Observer
import app.media.ui.AlbumCallback
import app.media.ui.ArtistCallback
import app.media.ui.SongsCallback
import app.iptv.listeners.ChannelsCallback
import app.chromecast.cloud.ActionHandler
import app.imageonline.ImageOnlineCallback
import app.chromecast.media.MediaCallback
import app.chromecast.cloud.MediaListCallback
import app.youtube.callbacks.YouTubeFragmentCallback
import kotlin.jvm.internal.FunctionAdapter

class FunctionAdapterWrapper(
    val delegate: Function1<*, *>,
    val kind: Int,
) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        // Kinds 0, 6 and 10 all use the LambdaDispatcher cast. Any kind not listed, such as 11 or
        // -1, falls to ActionHandler. If kind does not match the delegate's real type, the cast
        // throws ClassCastException.
        when (kind) {
        0 -> {
            (delegate as LambdaDispatcher).invoke(value)
        }

        1 -> {
            (delegate as AlbumCallback).invoke(value)
        }

        2 -> {
            (delegate as ArtistCallback).invoke(value)
        }

        3 -> {
            (delegate as SongsCallback).invoke(value)
        }

        4 -> {
            (delegate as MediaCallback).invoke(value)
        }

        5 -> {
            (delegate as MediaListCallback).invoke(value)
        }

        7 -> {
            (delegate as ImageOnlineCallback).invoke(value)
        }

        8 -> {
            (delegate as ChannelsCallback).invoke(value)
        }

        9 -> {
            (delegate as YouTubeFragmentCallback).invoke(value)
        }

        6, 10 -> {
            (delegate as LambdaDispatcher).invoke(value)
        }

        else -> {
            (delegate as ActionHandler).invoke(value)
        }
        }
    }

    override fun getFunctionDelegate(): Function<*> {
        return delegate
    }

    override fun equals(other: Any?): Boolean {
        // Accepts any object that is both an Observer and a FunctionAdapter, not just this class,
        // and compares only the delegates. Kind is ignored, so wrappers of different kinds around
        // one delegate are equal.
        if (other !is Observer<*> || other !is FunctionAdapter) {
            return false
        }
        return delegate == other.functionDelegate
    }

    /**
     * Hashes the delegate alone, which keeps it consistent with equals.
     */
    override fun hashCode(): Int {
        return delegate.hashCode()
    }
}
