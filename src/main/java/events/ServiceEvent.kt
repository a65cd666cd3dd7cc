package events

/**
 * What the mirroring service tells its clients: the state updates of the state machine
 * (state.ServiceUpdate) and Exit, sent when the user closes the service.
 */
abstract class ServiceEvent {
    object Exit : ServiceEvent()
}
