package app.talnolor;

/**
 * A location of a tariff product (start, via or destination) as the ticketing sees it.
 */
public interface TariffLocation {

    String getName();

    String getSecondaryName();

    String getIdentifier();

    int getType();

    /** The region (tariff area) of the location; null where the location names none. */
    default String getRegion() {
        return null;
    }

    /** The coordinates of the location; null where the location carries none. */
    default android.location.Location getGeoLocation() {
        return null;
    }

    /**
     * Frees what the location holds; it is not used afterwards.
     */
    void release();
}
