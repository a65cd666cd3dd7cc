package model

/**
 * The feature that led to a cast or to the upgrade screen.
 */
enum class PlaybackSource {
    MIRROR,
    IMAGEONLINE,
    YOUTUBE,
}
