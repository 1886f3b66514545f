package de.talnolor.utils;

import de.talnolor.positioning.request.LocationServiceRequest;

/**
 * Runnable that performs one of several deferred actions, selected by its kind.
 */
public final class DeferredTask implements Runnable {

    // Selects the action to perform.
    public final int kind;
    // The object the action is performed on.
    public final Object target;

    // Construct a new DeferredTask with the specified configuration.
    public DeferredTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    // According to the kind of this DeferredTask the required action is performed
    @Override
    public final void run() {
        switch (kind) {
            // Wait one second and request a location from the location service again.
            case 0:
                // Case 0: target must be a MyLocationServiceListener, otherwise the cast fails.
                final var resolver = ((CurrentPositionResolver.MyLocationServiceListener) target);
                try {
                    // Blocks the running thread for a full second; an interrupt just shortens the
                    // wait.
                    Thread.sleep(1000);
                } catch (InterruptedException ignored) {

                }
                // Isn't cancelled
                if (!resolver.resolver.cancelled) {
                    // The retry waits up to 10000 ms.
                    var request = new LocationServiceRequest(resolver).setTimeout(10000);
                    resolver.resolver.requestLocation(request);
                }
                return;
            // Updates and then schedules the next update with a slight delay
            default:
                final var updater = ((PerlUpdater) target);
                updater.update();
                // Posts the next update 800 ms later; this repeats until the handler's callbacks
                // are removed.
                updater.handler.postDelayed(new DeferredTask(updater, 1), 800);
        }
    }
}
