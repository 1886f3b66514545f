package app.talnolor;

/**
 * Something with an on/off state that a switch in the interface toggles (e.g. the departure/arrival
 * switch of a request).
 */
public interface Toggleable {

    boolean isEnabled();

    void setEnabled(boolean enabled);
}
