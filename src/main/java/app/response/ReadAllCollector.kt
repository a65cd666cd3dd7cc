package app.response

import androidx.appcompat.widget.J1_2
import E6.I_2

class ReadAllCollector(val sink: J1_2, val value: CallableTask) {

    /**
     * Only the I_2 type of sink.d is checked at runtime; the element type is not.
     */
    suspend fun read() {
        (sink.d as I_2<Any?>).emit(value)
    }
}
