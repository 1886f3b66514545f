package app.talnolor;

import java.io.Serializable;

/**
 * An object that a WebViewScreen offers to its page's JavaScript as "WebViewInterface"; it is
 * passed to the screen in its arguments.
 */
public interface WebJsInterface extends Serializable {
}
