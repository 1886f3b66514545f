/*
 * Holds the pricing and route fields shared by simple and full product data as plain mutable
 * state. ProductDataBuilder fills them through the setters, and callers read them through the TMS
 * getters of the shop interface. No value is validated or copied, so unset fields read as null and
 * quantity reads as 0 until it is set.
 */
package de.rendavia.mticket.productdata;

import de.rendavia.mticket.TICKeosMobileShopBaseProductData;
import de.rendavia.mticket.TICKeosMobileShopLocation;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Implements the properties that are shared by {@link de.rendavia.mticket.TICKeosMobileShopSimpleProductData} and
 * {@link de.rendavia.mticket.TICKeosMobileShopProductData}.
 */
public abstract class BaseProductData implements TICKeosMobileShopBaseProductData {
    /**
     * Null when the ticket carried no price string (see ProductDataBuilder.fillProductData).
     */
    private BigDecimal price;
    private String currency;
    private List<String> tariffZoneIdentifiers;
    private TICKeosMobileShopLocation startLocation;
    private TICKeosMobileShopLocation destinationLocation;
    private List<TICKeosMobileShopLocation> viaLocations;
    /**
     * A primitive int, so it is 0 until setQuantity is called; the builder sets it to 1.
     */
    private int quantity;

    @Override
    public BigDecimal getTMSPrice() {
        return price;
    }

    @Override
    public String getTMSCurrency() {
        return currency;
    }

    @Override
    public List<String> getTMSTariffZoneIdentifiers() {
        return tariffZoneIdentifiers;
    }

    @Override
    public TICKeosMobileShopLocation getTMSStartLocation() {
        return startLocation;
    }

    @Override
    public TICKeosMobileShopLocation getTMSDestinationLocation() {
        return destinationLocation;
    }

    @Override
    public List<TICKeosMobileShopLocation> getTMSViaLocations() {
        return viaLocations;
    }

    @Override
    public int getTMSQuantity() {
        return quantity;
    }

    /**
     * No validity begin is kept, so this is always null.
     */
    @Override
    public Date getTMSValidityBegin() {
        return null;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setStartLocation(TICKeosMobileShopLocation startLocation) {
        this.startLocation = startLocation;
    }

    public void setTariffZoneIdentifiers(List<String> tariffZoneIdentifiers) {
        this.tariffZoneIdentifiers = tariffZoneIdentifiers;
    }

    public void setViaLocations(List<TICKeosMobileShopLocation> viaLocations) {
        this.viaLocations = viaLocations;
    }

    public void setDestinationLocation(TICKeosMobileShopLocation destinationLocation) {
        this.destinationLocation = destinationLocation;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
