package app.response

/**
 * An event of the mirror web server for the state machine (StreamSession.events).
 */
open class ServerEvent
