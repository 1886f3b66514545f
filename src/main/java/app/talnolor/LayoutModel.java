package app.talnolor;

/**
 * The layout part of an ObservableViewModel; enabled or not.
 */
public class LayoutModel {
    public boolean enabled;
}
