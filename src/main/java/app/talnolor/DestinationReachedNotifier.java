package app.talnolor;

/**
 * Hilfsklasse zum Senden des {@link NavigationEventType#DESTINATION_REACHED}-Ereignisses und anschließendem Beenden der Navigation. Diese Klasse
 * kümmert sich um die Threadsicherheit der Ziel-Erreicht-Benachrichtigung.
 */
public final class DestinationReachedNotifier implements Runnable {
    public final NavigationSession navigator;

    public final boolean notifyOnReach;

    public DestinationReachedNotifier(final NavigationSession navigator) {
        this.navigator = navigator;
        this.notifyOnReach = true;
    }

    @Override
    public final void run() {
        synchronized (this.navigator.listeners) {
            for (final Object listener : this.navigator.listeners) {
                ((NavigationListener) listener).onStateChanged(NavigationEventType.DESTINATION_REACHED);
            }
        }
        // Always true here, so navigation always stops after the event is sent.
        if (this.notifyOnReach) {
            this.navigator.stopNavigation(true);
        }
    }

}
