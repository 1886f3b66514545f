/*
 * Adds to the shared base fields the preset identifier found by
 * ProductDataBuilder.getSimpleProductData, which is an empty string when no stored preset matched.
 */
package de.rendavia.mticket.productdata;

import de.rendavia.mticket.TICKeosMobileShopSimpleProductData;

public class SimpleProductData extends BaseProductData implements TICKeosMobileShopSimpleProductData {

    private String identifier;

    @Override
    public String getTMSIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }
}
