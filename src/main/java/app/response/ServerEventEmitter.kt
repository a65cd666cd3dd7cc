package app.response

import server.StreamSession

class ServerEventEmitter(val session: StreamSession, val value: ServerEvent) {

    /** Suspends while the event buffer of session is full. */
    suspend fun emit() {
        session.events.emit(value)
    }
}
