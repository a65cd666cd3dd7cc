package app.notification

/**
 * The foreground notification of the mirroring service: START while idle, STOP (with its Stop
 * button) while streaming; id is the notification's id.
 */
enum class NotificationState(val id: Int) {
    START(10),
    STOP(11)
}
