package app.response

import errors.AppError

/**
 * The server failed; error tells how, so a taken port can be told from other failures.
 */
class ErrorState : ServerEvent {
    val error: AppError?

    constructor(error: AppError) : super() {
        this.error = error
    }

    constructor() : super() {
        this.error = null
    }
}
