package app.talnolor;

/**
 * Base of the app's search callbacks (SearchCallback); it declares nothing of its own.
 */
public interface BaseCallback {
}
