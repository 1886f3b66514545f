/*
 * Read-only contract for a shop location, exposing its geographic position, identifier, display
 * name, region and an integer type code.
 */
package de.rendavia.mticket;

import android.location.Location;

public interface TICKeosMobileShopLocation {
    Location getTMSGeoLocation();

    String getTMSIdentifier();

    String getTMSName();

    String getTMSRegion();

    int getTMSType();
}
