package app.talnolor;

/**
 * The result that a ResultHandler2 handles.
 */
public interface HandlerResult {
}
