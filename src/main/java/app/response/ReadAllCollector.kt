package app.response

import server.WebServer

class ReadAllCollector(val sink: WebServer, val value: CallableTask) {

    /**
     * Suspends while the event buffer of sink is full.
     */
    suspend fun read() {
        sink.events.emit(value)
    }
}
