package app.response

import network.NetworkError

/**
 * Holds no data, so both constructors build identical instances.
 */
class ErrorState : CallableTask {
    // The error is only required to be non-null; it is not kept.
    constructor(error: NetworkError) : super()

    constructor() : super()
}
