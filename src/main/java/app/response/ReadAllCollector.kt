package app.response

import server.StreamSession

class ReadAllCollector(val sink: StreamSession, val value: CallableTask) {

    /** Suspends while the event buffer of sink is full. */
    suspend fun read() {
        sink.events.emit(value)
    }
}
