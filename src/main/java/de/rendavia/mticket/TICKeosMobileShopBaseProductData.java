/*
 * Read-only contract for the data shared by shop products: price with currency and quantity, the
 * start, destination and via locations, the tariff zone identifiers and the start of validity. The
 * product and simple product interfaces extend it with their own identifiers.
 */
package de.rendavia.mticket;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public interface TICKeosMobileShopBaseProductData {
    String getTMSCurrency();

    TICKeosMobileShopLocation getTMSDestinationLocation();

    BigDecimal getTMSPrice();

    int getTMSQuantity();

    TICKeosMobileShopLocation getTMSStartLocation();

    List<String> getTMSTariffZoneIdentifiers();

    Date getTMSValidityBegin();

    List<TICKeosMobileShopLocation> getTMSViaLocations();
}
