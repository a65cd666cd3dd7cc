package app.response

import androidx.appcompat.widget.StreamSession as J1_2
import kotlinx.coroutines.flow.MutableSharedFlow as I_2

class ReadAllCollector(val sink: J1_2, val value: CallableTask) {

    /**
     * Only the I_2 type of sink.d is checked at runtime; the element type is not.
     * Suspends while the event buffer of sink is full.
     */
    suspend fun read() {
        (sink.d as I_2<Any?>).emit(value)
    }
}
