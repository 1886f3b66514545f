package app.talnolor;

import de.talnolor.data.Location;

/**
 * Listener receiving a pair of locations
 */
public interface LocationPairListener<T> {

    /**
     * Called with a pair of locations
     *
     * @param foot the first location
     * @param abstractLocationObject  the second location
     */
    void onLocationPair(Location foot, Location abstractLocationObject);
}
