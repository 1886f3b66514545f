package app.talnolor;

/**
 * Carries no methods; only the type matters.
 */
public interface EmptyMarker3 {
    // Marker interface - no methods required
}
