/*
 * Extends the base product data with the identifiers that select a full product: product and
 * owner, customer type, tariff level and comfort level.
 */
package de.rendavia.mticket;

public interface TICKeosMobileShopProductData extends TICKeosMobileShopBaseProductData {
    String getTMSComfortLevelIdentifier();

    String getTMSCustomerTypeIdentifier();

    String getTMSProductIdentifier();

    String getTMSProductOwnerIdentifier();

    String getTMSTariffLevelIdentifier();
}
