package app.talnolor;

/**
 * Observer of a navigation session: its events and its progress along the sections.
 */
public interface NavigationListener {

    /**
     * @return whether the event was handled
     */
    boolean onStateChanged(NavigationEventType event);

    /**
     * @param index index of the current section
     * @param max   position within that section
     */
    void onProgressUpdated(int index, int max);
}
