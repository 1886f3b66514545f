package app.talnolor;

/**
 * Marker type with no members.
 */
public interface OptionalMarker {
}
