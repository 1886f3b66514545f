/*
 * Delivers one navigation-session notification, chosen by mode: 0 tells each state listener that
 * navigation stopped, 1 signals a change to the single listener, and any other value tells each
 * pending progress listener that navigation ended as not started.
 */
package app.talnolor;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NavigationStateRunnable implements Runnable
{
    public final int mode;
    public final NavigationSession navigation;

    public NavigationStateRunnable(NavigationSession model, int mode)
    {
        this.mode = mode;
        navigation = model;
    }

    public final void run()
    {
        switch (mode) {
            case 0:
                // Iterating a copy-on-write list works on a snapshot, so listeners may be added or
                // removed during the callbacks.
                for (NavigationListener navigationlistener : (CopyOnWriteArrayList<NavigationListener>) navigation.listeners)
                    navigationlistener.onStateChanged(NavigationEventType.NAVIGATION_STOPPED);
                return;
            case 1:
                navigation.listener.onNavigationChanged();
                return;
            default:
                for (NavigationProgressListener navigationprogresslistener : (ArrayList<NavigationProgressListener>) navigation.pendingItems)
                    navigationprogresslistener.onNavigationEnded(NavigationProgressListener.EndEvent.NOT_STARTED);
                return;
        }
    }
}
