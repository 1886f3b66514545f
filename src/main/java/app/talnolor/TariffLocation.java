package app.talnolor;

/**
 * A location of a tariff product (start, via or destination) as the ticketing sees it.
 */
public interface TariffLocation {

    String getName();

    String getSecondaryName();

    String getIdentifier();

    int getType();

    /**
     * Frees what the location holds; it is not used afterwards.
     */
    void release();
}
