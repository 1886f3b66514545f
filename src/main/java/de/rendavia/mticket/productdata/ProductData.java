/*
 * Adds product, comfort level and tariff level identifiers to the shared base fields;
 * ProductDataBuilder.getProductData sets them from the ticket matching names of a product and its
 * subproducts. Customer type and product owner identifiers are always null.
 */
package de.rendavia.mticket.productdata;

import de.rendavia.mticket.TICKeosMobileShopProductData;

public class ProductData extends BaseProductData implements TICKeosMobileShopProductData {

    /**
     * Each identifier stays null until set; the tariff or comfort level stays null when no
     * subproduct with that role is found.
     */
    private String productIdentifier;
    private String comfortLevelIdentifier;
    private String tariffLevelIdentifier;

    @Override
    public String getTMSProductIdentifier() {
        return productIdentifier;
    }

    @Override
    public String getTMSComfortLevelIdentifier() {
        return comfortLevelIdentifier;
    }

    @Override
    public String getTMSTariffLevelIdentifier() {
        return tariffLevelIdentifier;
    }

    @Override
    public String getTMSCustomerTypeIdentifier() {
        // not supported
        return null;
    }

    @Override
    public String getTMSProductOwnerIdentifier() {
        // not supported
        return null;
    }

    public void setProductIdentifier(String productIdentifier) {
        this.productIdentifier = productIdentifier;
    }

    public void setComfortLevelIdentifier(String comfortLevelIdentifier) {
        this.comfortLevelIdentifier = comfortLevelIdentifier;
    }

    public void setTariffLevelIdentifier(String tariffLevelIdentifier) {
        this.tariffLevelIdentifier = tariffLevelIdentifier;
    }
}
