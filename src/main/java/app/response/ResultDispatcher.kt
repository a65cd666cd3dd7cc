package app.response

import androidx.appcompat.widget.StreamSession as J1_2

class ResultDispatcher(
    val kind: Int,
    val host: J1_2,
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        // Both kinds forward to host.d; a value that is not a CallableTask throws here.
        val message = value as CallableTask
        when (kind) {
            0 -> host.d(message)
            else -> host.d(message)
        }
    }
}
