package app.talnolor;

/**
 * Tells one navigation listener about a session event on the UI thread; mode 1 is the start.
 */
public final class NavigationObserverRunnable implements Runnable {
    public final NavigationListener listener;
    public final int mode;

    public NavigationObserverRunnable(NavigationListener listener, int mode) {
        this.listener = listener;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 1) {
            listener.onStateChanged(NavigationEventType.NAVIGATION_STARTED);
        }
    }
}
