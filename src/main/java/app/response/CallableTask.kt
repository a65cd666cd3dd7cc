package app.response

/**
 * An event of the mirror web server for the state machine (server.WebServer.events).
 */
open class CallableTask
