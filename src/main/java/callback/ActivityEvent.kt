package callback

/**
 * EventBus event: the mirroring state or the connected TV changed, so the mirror screen refreshes.
 */
class ActivityEvent
