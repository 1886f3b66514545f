/*
 * Declares a single accessor through which implementers expose their Navigator.
 */
package app.talnolor;

public interface ControllerProvider {
    Navigator getController();
}
