package app.talnolor;

/**
 * A location of a tariff product (start, via, destination) as the ticket shop sees it.
 */
public interface TariffLocation {
    String getName();

    String getSecondaryName();

    String getIdentifier();

    int getType();

    /** Frees what the location holds once the shop is done with it. */
    void release();
}
