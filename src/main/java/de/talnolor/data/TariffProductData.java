/*
 * Describes a fare product for ticketing: start, via and destination locations, customer type,
 * product and owner identifiers, integer price with currency and quantity, validity start, tariff
 * zones, tariff and comfort levels, path, service, required ticketing library, a flat-fare flag
 * and a reconstruction key.
 */
package de.talnolor.data;

import app.talnolor.TariffLocation;

import java.util.Date;
import java.util.List;

public interface TariffProductData {
    TariffLocation getStartLocation();

    TariffLocation getViaLocation();

    TariffLocation getDestinationLocation();

    String getCustomerTypeIdentifier();

    String getProductIdentifier();

    String getProductOwnerIdentifier();

    String getCurrency();

    int getPrice();

    int getQuantity();

    Date getValidityBegin();

    List<String> getTariffZoneIdentifiers();

    String getTariffLevelIdentifier();

    String getComfortLevelIdentifier();

    String getPath();

    String getService();

    TalnolorDataTypes.TicketingLibraryType requiredLibrary();

    boolean isFlatFare();

    String getReconstructionKey();
}
