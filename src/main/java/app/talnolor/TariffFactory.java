package app.talnolor;

import android.content.Context;

import androidx.annotation.Nullable;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.List;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.hci.model.HCICoord;
import de.talnolor.hci.model.HCILocation;

/**
 * Helpers under one short name: builders keep a plain instance of it as their lock, and request
 * mappings turn the app's locations into HCI locations with it. Its other users in the tree (shapes,
 * tariff helpers) are not in the build yet and add nothing here.
 */
public class TariffFactory {

    /**
     * The HCI location of an app location: its name, the server's type letter, its server id and
     * station number where known, and its coordinates where it has some; null for null.
     */
    @Nullable
    public static HCILocation toHciLocation(@Nullable Location location) {
        if (location == null) {
            return null;
        }
        HCILocation hciLocation = new HCILocation();
        hciLocation.setName(location.getName());
        hciLocation.setType(LocationConverter.toHciType(location.getType()));
        hciLocation.setLid(location.getRemoteId());
        if (location.getStationNumber() > 0) {
            hciLocation.setExtId(String.valueOf(location.getStationNumber()));
        }
        GeoPoint point = location.getGeoPoint();
        if (point != null) {
            HCICoord coord = new HCICoord();
            coord.setX(point.getLongitudeE6());
            coord.setY(point.getLatitudeE6());
            hciLocation.setCrd(coord);
        }
        return hciLocation;
    }

    /**
     * The head of a connection's tariff (connection details): the total price as text when [withPrice] and the
     * tariff has one, and the tariff's main content (its top content); null without a tariff.
     */
    @Nullable
    public static TariffHeader createTariffHeader(Context context, @Nullable Tariff tariff, boolean withPrice, Connection connection) {
        if (tariff == null) {
            return null;
        }
        return new TariffHeader(tariff, withPrice ? formatPrice(tariff.getTotalPrice()) : null, tariff.getExtraTop());
    }

    /** The info box groups of a connection's tariff (connection details); null without a tariff. */
    @Nullable
    public static List<TariffInfoGroup> createTariffList(Context context, @Nullable Tariff tariff, Connection connection) {
        return tariff == null ? null : tariff.getInfoGroups();
    }

    /** A price as text in its currency, with its texts before and after it; null without an amount. */
    @Nullable
    public static String formatPrice(@Nullable Price price) {
        if (price == null || price.amount < 0) {
            return null;
        }
        NumberFormat format = NumberFormat.getCurrencyInstance();
        if (price.currency != null) {
            format.setCurrency(Currency.getInstance(price.currency));
        }
        String text = format.format(price.amount / 100.0);
        return (price.prefix != null ? price.prefix + " " : "") + text + (price.suffix != null ? " " + price.suffix : "");
    }
}
