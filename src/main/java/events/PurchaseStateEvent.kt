package events

/** Posted on the EventBus when a purchase is paid or product prices arrive; the paywalls refresh. */
class PurchaseStateEvent
