package app.talnolor

/**
 * Whether the camera follows the selected object: not at all (nothing to follow), following, or
 * left free after the user moved the map.
 */
enum class CameraFollowMode {
    NONE,
    FOLLOW,
    FREE
}
