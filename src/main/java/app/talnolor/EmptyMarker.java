package app.talnolor;

/**
 * Has no members; it only serves as a type.
 */
public interface EmptyMarker {
}
