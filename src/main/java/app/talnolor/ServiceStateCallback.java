/*
 * Declares enabled and active checks, a section match test and reset.
 */
package app.talnolor;

public interface ServiceStateCallback {
    boolean isEnabled();
    boolean isActive();
    boolean matches(ConnectionSection section, NavigationManager flag);
    void reset();
}
