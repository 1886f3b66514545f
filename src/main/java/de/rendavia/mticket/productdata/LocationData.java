/*
 * Adapts a ShopLocation to the shop location interface by copying its id, name and region at
 * construction, so later changes to the source are not seen. Geo location and type are not carried
 * over.
 */
package de.rendavia.mticket.productdata;

import android.location.Location;

import de.rendavia.mticket.TICKeosMobileShopLocation;
import de.rendavia.mticket.model.location.ShopLocation;

/**
 * Copies id, name and region from a ShopLocation when it is constructed.
 */
public class LocationData implements TICKeosMobileShopLocation {
    private String identifier;
    private String name;
    private String region;

    /**
     * The location must not be null, since its getters are called directly.
     */
    public LocationData(ShopLocation location) {
        this.identifier = location.getId();
        this.name = location.getName();
        this.region = location.getRegion();
    }

    @Override
    public String getTMSIdentifier() {
        return identifier;
    }

    @Override
    public String getTMSName() {
        return name;
    }

    @Override
    public String getTMSRegion() {
        return region;
    }

    @Override
    public Location getTMSGeoLocation() {
        // not supported
        return null;
    }

    @Override
    public int getTMSType() {
        // not supported
        return 0;
    }
}
