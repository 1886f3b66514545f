package de.talnolor.maps.component;

/**
 * How the map turns with the user's heading: not at all (REGULAR) or following the compass.
 */
public enum BearingUpdateMode {
    REGULAR,
    ACTIVE_COMPASS
}
