package de.rendavia.mticket.utilpackage;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The shop screens that are visible now: a screen registers when it starts and unregisters when it
 * stops.
 */
public final class ScreenVisibilityRegistry {

    /** A screen whose visibility is registered here. */
    public interface Listener {
    }

    private static final Set<Listener> visibleScreens = new CopyOnWriteArraySet<>();

    private ScreenVisibilityRegistry() {
    }

    public static void register(Listener screen) {
        visibleScreens.add(screen);
    }

    public static void unregister(Listener screen) {
        visibleScreens.remove(screen);
    }
}
