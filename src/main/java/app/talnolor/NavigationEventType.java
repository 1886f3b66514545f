package app.talnolor;

/**
 * Events a navigation session sends to its listeners. Listeners match them by ordinal (0 started,
 * 3 stopped, 17 destination reached, 18 resumed), so the order matters; the names of the other
 * positions are not known.
 */
public enum NavigationEventType {
    NAVIGATION_STARTED,
    TRIP_STARTED,
    SECTION_PASS,
    NAVIGATION_STOPPED,
    NAVIGATION_PAUSED,
    TRIP_PAUSED,
    EVENT_6,
    EVENT_7,
    EVENT_8,
    EVENT_9,
    EVENT_10,
    EVENT_11,
    EVENT_12,
    EVENT_13,
    EVENT_14,
    EVENT_15,
    EVENT_16,
    DESTINATION_REACHED,
    NAVIGATION_RESUMED
}
