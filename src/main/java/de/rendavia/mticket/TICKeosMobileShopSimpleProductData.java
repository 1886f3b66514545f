/*
 * Adds a single identifier to the base product data to name a simple product.
 */
package de.rendavia.mticket;

public interface TICKeosMobileShopSimpleProductData extends TICKeosMobileShopBaseProductData {
    String getTMSIdentifier();
}
