package model

/**
 * How the screen is mirrored: straight to the TV, through the web page, or by the phone's own
 * Miracast settings.
 */
enum class MirrorMode {
    DIRECT,
    WEB,
    MIRACAST,
}
