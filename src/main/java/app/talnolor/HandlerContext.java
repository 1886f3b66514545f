package app.talnolor;

/**
 * The context a ResultHandler2 handles its result in.
 */
public interface HandlerContext {
}
