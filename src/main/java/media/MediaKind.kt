package media

/**
 * What a media item holds; it picks the MIME type a TV is told and how the item is cast.
 */
enum class MediaKind {
    IMAGE,
    VIDEO,
    AUDIO,
}
