/*
 * Adapts a TariffLocation to the ticket shop's location interface by forwarding each getter to it.
 */
package app.talnolor;

import android.location.Location;

import de.rendavia.mticket.TICKeosMobileShopLocation;

public final class TicketLocation implements TICKeosMobileShopLocation {

    /**
     * May be null or replaced at any time. Each getter reads the current value and returns null
     * when it is null, or 0 for the type.
     */
    public TariffLocation source;

    public TicketLocation(TariffLocation source) {
        this.source = source;
    }

    @Override
    public final String getTMSName() {
        return source != null ? source.getName() : null;
    }

    @Override
    public final String getTMSIdentifier() {
        return source != null ? source.getIdentifier() : null;
    }

    @Override
    public final String getTMSRegion() {
        return source != null ? source.getRegion() : null;
    }

    @Override
    public final int getTMSType() {
        return source != null ? source.getType() : 0;
    }

    @Override
    public final Location getTMSGeoLocation() {
        Location location = null;
        if (source != null) {
            location = source.getGeoLocation();
        }
        return location;
    }
}
