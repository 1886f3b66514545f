package app.talnolor;

/**
 * The panel of a ProgressHost.
 */
public interface PanelController {
}
