package app.response

/**
 * An event of the mirror web server for the state machine (StreamSession.d).
 */
open class CallableTask
