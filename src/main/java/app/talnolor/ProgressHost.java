package app.talnolor;

/**
 * Host of a panel that can be moved to a progress position.
 */
public interface ProgressHost {
    PanelController getPanel();
    void setPosition(int progress);
}
