package app.talnolor;

/**
 * Told when a navigation ends without having started.
 */
public interface NavigationProgressListener {

    void onNavigationEnded(EndEvent event);

    enum EndEvent {
        NOT_STARTED
    }
}
