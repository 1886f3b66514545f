/*
 * A frame that can return the frame that called it, so callers can walk up the chain.
 */
package app.talnolor;

public interface CallerFrame {
	public CallerFrame getCallerFrame();
}
