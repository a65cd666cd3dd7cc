package roku

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import remote.RokuClient

/** Roku remote keys, by their ECP names. */
enum class RokuKey(val ecpName: String) {
    HOME("Home"),
    SELECT("Select"),
    UP("Up"),
    BACKSPACE("Backspace")
}

/** One key at a time, so the TV gets the keys, and the typed text, in the order they were pressed. */
internal val keyScope = CoroutineScope(Dispatchers.IO.limitedParallelism(1))
internal val keyLock = Mutex()

/** Presses the key on the connected Roku TV; without a Roku client nothing is sent. */
fun sendKeyEvent(key: RokuKey) {
    val service = RokuClient.instance?.service ?: return
    keyScope.launch {
        try {
            keyLock.withLock { service.keypress(key.ecpName) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
