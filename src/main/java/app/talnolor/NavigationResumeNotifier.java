/*
 * Posts the NAVIGATION_RESUMED event to every listener of one navigation session when run.
 */
package app.talnolor;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Notifies all navigation listeners that navigation was resumed.
 */
public final class NavigationResumeNotifier implements Runnable
{
    public final NavigationSession navigationController;

    public NavigationResumeNotifier(NavigationSession navigationController)
    {
        this.navigationController = navigationController;
    }

    @Override
    public void run()
    {
        // listeners must be a CopyOnWriteArrayList or the cast throws. The loop walks a snapshot,
        // so listeners that add or remove themselves during a callback cause no
        // ConcurrentModificationException.
        for (NavigationListener listener : (CopyOnWriteArrayList<NavigationListener>) navigationController.listeners) {
            listener.onStateChanged(NavigationEventType.NAVIGATION_RESUMED);
        }
    }


}
