/*
 * All fields are final except type, icon and the direction evaluator, and the constructors replace
 * a null name, display mode, product list or child list with a default so that their getters never
 * answer null. The shorter constructors and the Builder all end in the full constructor with fixed
 * defaults: distance -1, map-selectable, favorable and up to date. serialize writes pairs through
 * put, and deserialize and legacyDeserialize read them back through parse, which gives unwritten
 * fields those same defaults. createKey and getHistoryKey build keys in the same key=value@ form,
 * and equals and hashCode cover every field but the direction evaluator.
 */
package de.talnolor.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.talnolor.DataGrid;
import app.talnolor.LocationContentStyle;
import app.talnolor.Message;
import app.talnolor.MessageSource;
import app.talnolor.RevitalisationInfo;

/**
 * A place the app can plan from, to or via: a station (type 1), an address (2), a point of interest
 * (3), a coordinate (4), the current position (98) or a placeholder (99); the mapping of the
 * journey-planning server's answers fills it, the location search and the map create it.
 *
 * The text form (serialize/deserialize) is the server's location id form, key=value pairs each
 * ended by '@' (A type, O name, X longitude E6, Y latitude E6, L station number, ...), with the
 * values URL-encoded so that it stays on one line.
 */
public class Location implements MessageSource {

    /** Whether the map opens the flyout of this location expanded, collapsed, or as it prefers. */
    public enum MapDisplayMode { DEFAULT, EXPANDED, COLLAPSED }

    private final String name;
    /**
     * Not final: setType changes it, and since equals and hashCode include it, the location's hash
     * changes with it.
     */
    private int type;
    /**
     * Null when the place has no coordinate. serialize then writes no X and Y, and createKey
     * answers null unless an id or a station number identifies the place.
     */
    private final GeoPoint geoPoint;
    private final int altitude;
    /**
     * 0 means none. serialize then leaves out L, and the station keys of createKey and
     * getHistoryKey are used only for type 1 with a nonzero number.
     */
    private final int stationNumber;
    private final String provider;
    /**
     * Not part of the text form. parse, the short constructors and the Builder set it to -1.
     */
    private final int distance;
    /**
     * createKey prefers this id over every other key. The legacy reader fills it with the whole
     * input text when the input has no b pair.
     */
    private final String remoteId;
    private final boolean toRefine;
    /**
     * Written by both setIcon and setIconName. Since equals and hashCode include it, changing it
     * changes the location's hash.
     */
    private String icon;
    private final int iconResource;
    private final int productMask;
    private final boolean wasCurrentPosition;
    private final int accuracyInMeters;
    private final List<String> infotexts;
    private final String interAppUrl;
    private final String websiteURL;
    private final List<DataGrid> dataGrids;
    private final List<Location> extraData;
    /**
     * Written under mm in its minimal form, which has no mm pair, so the main mast's own main mast
     * is not kept in the text form.
     */
    private final Location mainMast;
    private final boolean mapSelectable;
    private final Object tariff;
    private final Object extCont;
    private final String description;
    private final LocationContentStyle contentStyle;
    private final MapDisplayMode mapDisplayMode;
    private final String mapMarkerContentStyleTemplateId;
    private final boolean favorable;
    private final boolean upToDate;
    private final List<Product> products;
    private final List<Location> childLocations;
    private final String floorInfo;
    private final RevitalisationInfo revitalisationInfo;

    /**
     * A location with all its fields, in the order in which the server mapping fills them.
     */
    public Location(String name, int type, @Nullable GeoPoint geoPoint, int altitude, int stationNumber, @Nullable String provider, int distance, @Nullable String remoteId, boolean toRefine, @Nullable String icon, int iconResource, int productMask, boolean wasCurrentPosition, int accuracyInMeters, @Nullable List<String> infotexts, @Nullable String interAppUrl, @Nullable String websiteURL, @Nullable List<DataGrid> dataGrids, @Nullable List<Location> extraData, @Nullable Location mainMast, boolean mapSelectable, @Nullable Object tariff, @Nullable Object extCont, @Nullable String description, @Nullable LocationContentStyle contentStyle, MapDisplayMode mapDisplayMode, @Nullable String mapMarkerContentStyleTemplateId, boolean favorable, boolean upToDate, List<Product> products, List<Location> childLocations, @Nullable String floorInfo, @Nullable RevitalisationInfo revitalisationInfo) {
        // A null name becomes the empty string, so getName never answers null and serialize always
        // writes an O pair, if only "O=@".
        this.name = name != null ? name : "";
        this.type = type;
        this.geoPoint = geoPoint;
        this.altitude = altitude;
        this.stationNumber = stationNumber;
        this.provider = provider;
        this.distance = distance;
        this.remoteId = remoteId;
        this.toRefine = toRefine;
        this.icon = icon;
        this.iconResource = iconResource;
        this.productMask = productMask;
        this.wasCurrentPosition = wasCurrentPosition;
        this.accuracyInMeters = accuracyInMeters;
        this.infotexts = infotexts;
        this.interAppUrl = interAppUrl;
        this.websiteURL = websiteURL;
        this.dataGrids = dataGrids;
        this.extraData = extraData;
        this.mainMast = mainMast;
        this.mapSelectable = mapSelectable;
        this.tariff = tariff;
        this.extCont = extCont;
        this.description = description;
        this.contentStyle = contentStyle;
        // A null display mode becomes DEFAULT, so shouldExpand can switch on the field without a
        // null check.
        this.mapDisplayMode = mapDisplayMode != null ? mapDisplayMode : MapDisplayMode.DEFAULT;
        this.mapMarkerContentStyleTemplateId = mapMarkerContentStyleTemplateId;
        this.favorable = favorable;
        this.upToDate = upToDate;
        // The lists are stored as given, not copied, so the copy constructor shares them with its
        // source; only null is replaced by an empty list.
        this.products = products != null ? products : Collections.emptyList();
        this.childLocations = childLocations != null ? childLocations : Collections.emptyList();
        this.floorInfo = floorInfo;
        this.revitalisationInfo = revitalisationInfo;
    }

    /** A location with all fields but the revitalisation info. */
    public Location(String name, int type, @Nullable GeoPoint geoPoint, int altitude, int stationNumber, @Nullable String provider, int distance, @Nullable String remoteId, boolean toRefine, @Nullable String icon, int iconResource, int productMask, boolean wasCurrentPosition, int accuracyInMeters, @Nullable List<String> infotexts, @Nullable String interAppUrl, @Nullable String websiteURL, @Nullable List<DataGrid> dataGrids, @Nullable List<Location> extraData, @Nullable Location mainMast, boolean mapSelectable, @Nullable Object tariff, @Nullable Object extCont, @Nullable String description, @Nullable LocationContentStyle contentStyle, MapDisplayMode mapDisplayMode, @Nullable String mapMarkerContentStyleTemplateId, boolean favorable, boolean upToDate, List<Product> products, List<Location> childLocations, @Nullable String floorInfo) {
        // Delegates with a null revitalisation info; every other argument is stored as in the full
        // constructor.
        this(name, type, geoPoint, altitude, stationNumber, provider, distance, remoteId, toRefine, icon, iconResource, productMask, wasCurrentPosition, accuracyInMeters, infotexts, interAppUrl, websiteURL, dataGrids, extraData, mainMast, mapSelectable, tariff, extCont, description, contentStyle, mapDisplayMode, mapMarkerContentStyleTemplateId, favorable, upToDate, products, childLocations, floorInfo, null);
    }

    /**
     * A copy of the given location.
     */
    public Location(@NonNull Location other) {
        // The copy shares the lists, the main mast and the coordinate with its source. The
        // direction evaluator is not carried over and starts as null.
        this(other.name, other.type, other.geoPoint, other.altitude, other.stationNumber, other.provider, other.distance,
                other.remoteId, other.toRefine, other.icon, other.iconResource, other.productMask, other.wasCurrentPosition,
                other.accuracyInMeters, other.infotexts, other.interAppUrl, other.websiteURL, other.dataGrids, other.extraData,
                other.mainMast, other.mapSelectable, other.tariff, other.extCont, other.description, other.contentStyle,
                other.mapDisplayMode, other.mapMarkerContentStyleTemplateId, other.favorable, other.upToDate, other.products,
                other.childLocations, other.floorInfo, other.revitalisationInfo);
    }

    /**
     * A location with the given name, type and coordinate (all optional) and defaults for the rest.
     */
    public Location(@Nullable String name, int type, @Nullable GeoPoint geoPoint) {
        // Defaults: distance -1; map-selectable, favorable and up to date set; every other number
        // 0, flag false and reference null, with display mode DEFAULT.
        this(name, type, geoPoint, 0, 0, null, -1, null, false, null, 0, 0, false, 0, null, null, null, null, null, null, true, null, null, null, null, MapDisplayMode.DEFAULT, null, true, true, null, null, null, null);
    }

    public Location(@Nullable String name, int type) {
        this(name, type, null);
    }

    public Location(@Nullable String name) {
        // Type 0 is none of the known types, so getTypeAsNameString answers UNKNOWN for such a
        // location.
        this(name, 0, null);
    }

    public Location() {
        this("", 0, null);
    }

    /** A coordinate location, measured with the given accuracy in metres. */
    public Location(@Nullable String name, @Nullable GeoPoint geoPoint, int accuracyInMeters) {
        // Type 4 marks a coordinate; apart from the accuracy, the defaults are those of the
        // three-argument constructor.
        this(name, 4, geoPoint, 0, 0, null, -1, null, false, null, 0, 0, false, accuracyInMeters, null, null, null, null, null, null, true, null, null, null, null, MapDisplayMode.DEFAULT, null, true, true, null, null, null, null);
    }

    @NonNull
    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    @Nullable
    public GeoPoint getGeoPoint() {
        return geoPoint;
    }

    public int getAltitude() {
        return altitude;
    }

    public int getStationNumber() {
        return stationNumber;
    }

    @Nullable
    public String getProvider() {
        return provider;
    }

    public int getDistance() {
        return distance;
    }

    @Nullable
    public String getRemoteId() {
        return remoteId;
    }

    public boolean isToRefine() {
        return toRefine;
    }

    @Nullable
    public String getIcon() {
        return icon;
    }

    public int getIconResource() {
        return iconResource;
    }

    public int getProductMask() {
        return productMask;
    }

    public boolean getWasCurrentPosition() {
        return wasCurrentPosition;
    }

    public int getAccuracyInMeters() {
        return accuracyInMeters;
    }

    @Nullable
    public List<String> getInfotexts() {
        return infotexts;
    }

    /** The info texts of the location are its messages. */
    @Override
    public int getMessageCount() {
        // A location without info texts has no messages, and getMessage is to be called only for
        // indexes below this count.
        return infotexts == null ? 0 : infotexts.size();
    }

    @Nullable
    @Override
    public Message getMessage(int index) {
        // Each call builds a new Message that holds only the text, with the first two arguments
        // null.
        return new Message(null, null, infotexts.get(index));
    }

    @Nullable
    public String getInterAppUrl() {
        return interAppUrl;
    }

    @Nullable
    public String getWebsiteURL() {
        return websiteURL;
    }

    @Nullable
    public List<DataGrid> getDataGrids() {
        return dataGrids;
    }

    @Nullable
    public List<Location> getExtraData() {
        return extraData;
    }

    @Nullable
    public Location getMainMast() {
        return mainMast;
    }

    public boolean isMapSelectable() {
        return mapSelectable;
    }

    /** The direction from the current position to this location as the location's views show it; null: none. */
    @Nullable
    private transient Object directionEvaluator;

    public void setDirectionEvaluator(@Nullable Object directionEvaluator) {
        this.directionEvaluator = directionEvaluator;
    }

    @Nullable
    public Object getTariff() {
        return tariff;
    }

    @Nullable
    public Object getExtCont() {
        return extCont;
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    @Nullable
    public LocationContentStyle getContentStyle() {
        return contentStyle;
    }

    @NonNull
    public MapDisplayMode getMapDisplayMode() {
        return mapDisplayMode;
    }

    @Nullable
    public String getMapMarkerContentStyleTemplateId() {
        return mapMarkerContentStyleTemplateId;
    }

    public boolean isFavorable() {
        return favorable;
    }

    public boolean isUpToDate() {
        return upToDate;
    }

    @NonNull
    public List<Product> getProducts() {
        return products;
    }

    @NonNull
    public List<Location> getChildLocations() {
        return childLocations;
    }

    @Nullable
    public String getFloorInfo() {
        return floorInfo;
    }

    @Nullable
    public RevitalisationInfo getRevitalisationInfo() {
        return revitalisationInfo;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setIcon(@Nullable String icon) {
        this.icon = icon;
    }

    /** The name of the icon resource (without its haf_ prefix) that shows this location. */
    @Nullable
    public String getIconName() {
        // The same field as getIcon, so setIcon and setIconName overwrite each other.
        return icon;
    }

    public void setIconName(@Nullable String iconName) {
        this.icon = iconName;
    }

    /** The main station of a station group, or this location when it is none. */
    @NonNull
    public Location getMainMastOrThis() {
        return mainMast != null ? mainMast : this;
    }

    /** The coordinate, which the caller knows to be set. */
    @NonNull
    public GeoPoint requireGeoPoint() {
        // Fails fast with the location's name in the message instead of handing a null coordinate
        // on to the caller.
        if (geoPoint == null) {
            throw new IllegalStateException("location " + name + " has no coordinate");
        }
        return geoPoint;
    }

    /** The type as a tracking name, e.g. "STATION". */
    @NonNull
    public String getTypeAsNameString() {
        // Types 101 and 102 get names as well. Any other type, including 0 of a location made
        // without one and 99, gives UNKNOWN.
        switch (type) {
            case 1:
                return "STATION";
            case 2:
            case 101:
                return "ADDRESS";
            case 3:
                return "POI";
            case 4:
                return "COORDINATE";
            case 98:
                return "CURRENT_POSITION";
            case 102:
                return "INDOOR";
            default:
                return "UNKNOWN";
        }
    }

    /** Whether the map flyout should open expanded (true) or collapsed (false); null leaves it to the flyout. */
    @Nullable
    public Boolean shouldExpand() {
        switch (mapDisplayMode) {
            case EXPANDED:
                return Boolean.TRUE;
            case COLLAPSED:
                return Boolean.FALSE;
            default:
                return null;
        }
    }

    /**
     * The key under which the server knows this location (its id), or for a location without one the
     * station number or the type, name and coordinate; null when none of them identifies it.
     */
    @Nullable
    public String createKey() {
        // The key is chosen in this order: the server id, then for a station its number, then
        // type, name and coordinate. For example, station 4711 without an id gives "A=1@L=4711@".
        // An address "Home" of type 2 at E6 (52000000, 13000000) without an id gives
        // "A=2@O=Home@X=13000000@Y=52000000@". The name goes in unencoded, so this key differs
        // from serialize's text when URLEncoder would change the name.
        if (remoteId != null) {
            return remoteId;
        }
        if (type == 1 && stationNumber != 0) {
            return "A=1@L=" + stationNumber + "@";
        }
        return geoPoint == null ? null
                : "A=" + type + "@O=" + name + "@X=" + geoPoint.getLongitudeE6() + "@Y=" + geoPoint.getLatitudeE6() + "@";
    }

    /**
     * The key that identifies this location in the history: stations by their number, other places
     * by type, name and coordinate.
     */
    @NonNull
    public String getHistoryKey() {
        // Unlike createKey, this ignores the server id and never answers null. A place without a
        // coordinate is keyed by type and name alone, for example "A=2@O=Home@".
        if (type == 1 && stationNumber != 0) {
            return "A=1@L=" + stationNumber + "@";
        }
        return "A=" + type + "@O=" + name + "@"
                + (geoPoint != null ? "X=" + geoPoint.getLongitudeE6() + "@Y=" + geoPoint.getLatitudeE6() + "@" : "");
    }

    @NonNull
    public String serialize() {
        return serialize(false);
    }

    /**
     * The text form; with minimal set only the fields that identify the location are written.
     */
    @NonNull
    public String serialize(boolean minimal) {
        // For example, an address "Main St" of type 2 at E6 (52520000, 13405000), with other
        // fields at the three-argument defaults, gives "A=2@O=Main+St@X=13405000@Y=52520000@".
        // URLEncoder turns the space into '+', and the default flags write no pair.
        StringBuilder sb = new StringBuilder();
        put(sb, "A", type);
        put(sb, "O", name);
        if (geoPoint != null) {
            put(sb, "X", geoPoint.getLongitudeE6());
            put(sb, "Y", geoPoint.getLatitudeE6());
        }
        if (stationNumber != 0) {
            put(sb, "L", stationNumber);
        }
        put(sb, "b", remoteId);
        // The minimal form stops after the identifying pairs A, O, X, Y, L and b.
        if (!minimal) {
            if (altitude != 0) {
                put(sb, "Z", altitude);
            }
            put(sb, "p", provider);
            if (productMask != 0) {
                put(sb, "pm", productMask);
            }
            put(sb, "i", icon);
            if (toRefine) {
                put(sb, "r", 1);
            }
            if (wasCurrentPosition) {
                put(sb, "c", 1);
            }
            if (accuracyInMeters != 0) {
                put(sb, "acc", accuracyInMeters);
            }
            put(sb, "d", description);
            put(sb, "ia", interAppUrl);
            put(sb, "w", websiteURL);
            // Only the values that differ from the default are written, as nf=1 and nm=1. parse
            // reads a missing pair as true.
            if (!favorable) {
                put(sb, "nf", 1);
            }
            if (!mapSelectable) {
                put(sb, "nm", 1);
            }
            // put URL-encodes the main mast's text, turning its '@' and '=' into %40 and %3D, so
            // the nested pairs do not split the outer text. parse decodes them back before reading
            // the main mast.
            put(sb, "mm", mainMast != null ? mainMast.serialize(true) : null);
        }
        return sb.toString();
    }

    private static void put(StringBuilder sb, String key, @Nullable Object value) {
        // Null values are left out entirely, so their fields come back null from parse. Every
        // written pair ends with '@', the last one included.
        if (value != null) {
            try {
                sb.append(key).append('=').append(URLEncoder.encode(value.toString(), "UTF-8")).append('@');
            } catch (UnsupportedEncodingException e) {
                // Every Java platform must support UTF-8, so this branch is not reached in
                // practice.
                throw new IllegalStateException(e);
            }
        }
    }

    /** The text form kept by the take-me-there store. */
    @NonNull
    public String getLocationAsString() {
        return serialize();
    }

    /** Reads the text form of serialize(); null or an empty text give null. */
    @Nullable
    public static Location deserialize(@Nullable String serialized) {
        // The values are URL-decoded. A missing b pair leaves the id null here.
        return parse(serialized, true);
    }

    /**
     * Reads the form in which earlier versions stored locations: the server's plain location id,
     * whose values are not encoded.
     */
    @Nullable
    public static Location legacyDeserialize(@Nullable String serialized) {
        // Without a b pair, the whole input becomes the remote id. For example,
        // "A=1@O=Central@L=4711@" gets that exact string as its id, and createKey answers it
        // unchanged.
        return parse(serialized, false);
    }

    /** Reads the text form kept by the take-me-there store (see {@link #getLocationAsString()}). */
    @Nullable
    public static Location createLocation(@Nullable String serialized) {
        return deserialize(serialized);
    }

    @Nullable
    private static Location parse(@Nullable String serialized, boolean encoded) {
        // Null and empty text give null.
        if (serialized == null || serialized.isEmpty()) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        // Each piece is split at its first '=', so a value may hold further '=' signs. Pieces
        // without '=' or with an empty key are skipped, and a later repeat of a key overwrites the
        // earlier one.
        for (String part : serialized.split("@")) {
            int eq = part.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String value = part.substring(eq + 1);
            // A value with malformed percent escapes, which URLDecoder rejects with
            // IllegalArgumentException, is kept undecoded instead of failing the whole read.
            try {
                map.put(part.substring(0, eq), encoded ? URLDecoder.decode(value, "UTF-8") : value);
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                map.put(part.substring(0, eq), value);
            }
        }
        // Text without any key=value pair, for example "Central", gives null rather than an empty
        // location.
        if (map.isEmpty()) {
            return null;
        }
        // X and Y must both be present and numeric, or the location gets no coordinate. Y holds
        // the latitude and goes first into GeoPoint.
        Integer x = toInt(map.get("X"));
        Integer y = toInt(map.get("Y"));
        String remoteId = map.get("b");
        // Only the legacy form falls back to the whole text as its id.
        if (remoteId == null && !encoded) {
            remoteId = serialized;
        }
        String mainMast = map.get("mm");
        // Absent fields become 0, null or false, and distance is -1. Favorable and map-selectable
        // stay true unless nf=1 or nm=1 is present. The main mast is always read with deserialize,
        // whichever form the outer text has.
        return new Location(map.get("O"), orZero(toInt(map.get("A"))), x != null && y != null ? new GeoPoint(y, x) : null,
                orZero(toInt(map.get("Z"))), orZero(toInt(map.get("L"))), map.get("p"), -1, remoteId, "1".equals(map.get("r")),
                map.get("i"), 0, orZero(toInt(map.get("pm"))), "1".equals(map.get("c")), orZero(toInt(map.get("acc"))), null,
                map.get("ia"), map.get("w"), null, null, mainMast != null ? deserialize(mainMast) : null, !"1".equals(map.get("nm")),
                null, null, map.get("d"), null, MapDisplayMode.DEFAULT, null, !"1".equals(map.get("nf")), true, null, null, null, null);
    }

    @Nullable
    private static Integer toInt(@Nullable String value) {
        // A missing value and a non-numeric one such as "x" both give null.
        if (value == null) {
            return null;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * A missing or unreadable number counts as 0, so "A=x" gives type 0.
     */
    private static int orZero(@Nullable Integer value) {
        return value != null ? value : 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Location)) {
            return false;
        }
        Location other = (Location) o;
        // Every field but the direction evaluator must match, distance and icon included. A
        // location that went through serialize and deserialize therefore equals its source only
        // when the fields the text form leaves out held the values parse sets.
        return Objects.equals(name, other.name)
                && type == other.type
                && Objects.equals(geoPoint, other.geoPoint)
                && altitude == other.altitude
                && stationNumber == other.stationNumber
                && Objects.equals(provider, other.provider)
                && distance == other.distance
                && Objects.equals(remoteId, other.remoteId)
                && toRefine == other.toRefine
                && Objects.equals(icon, other.icon)
                && iconResource == other.iconResource
                && productMask == other.productMask
                && wasCurrentPosition == other.wasCurrentPosition
                && accuracyInMeters == other.accuracyInMeters
                && Objects.equals(infotexts, other.infotexts)
                && Objects.equals(interAppUrl, other.interAppUrl)
                && Objects.equals(websiteURL, other.websiteURL)
                && Objects.equals(dataGrids, other.dataGrids)
                && Objects.equals(extraData, other.extraData)
                && Objects.equals(mainMast, other.mainMast)
                && mapSelectable == other.mapSelectable
                && Objects.equals(tariff, other.tariff)
                && Objects.equals(extCont, other.extCont)
                && Objects.equals(description, other.description)
                && Objects.equals(contentStyle, other.contentStyle)
                && Objects.equals(mapDisplayMode, other.mapDisplayMode)
                && Objects.equals(mapMarkerContentStyleTemplateId, other.mapMarkerContentStyleTemplateId)
                && favorable == other.favorable
                && upToDate == other.upToDate
                && Objects.equals(products, other.products)
                && Objects.equals(childLocations, other.childLocations)
                && Objects.equals(floorInfo, other.floorInfo)
                && Objects.equals(revitalisationInfo, other.revitalisationInfo);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so a location whose type or icon is set
        // after it went into a hash set or map changes its hash there.
        return Objects.hash(name, type, geoPoint, altitude, stationNumber, provider, distance, remoteId, toRefine, icon, iconResource, productMask, wasCurrentPosition, accuracyInMeters, infotexts, interAppUrl, websiteURL, dataGrids, extraData, mainMast, mapSelectable, tariff, extCont, description, contentStyle, mapDisplayMode, mapMarkerContentStyleTemplateId, favorable, upToDate, products, childLocations, floorInfo, revitalisationInfo);
    }

    /** The name, as lists and descriptions show the location. */
    @NonNull
    @Override
    public String toString() {
        // Only the name is shown, so two different locations with one name print alike.
        return name;
    }

    /**
     * Collects the fields of a location to be built, under the names the callers fill them by.
     */
    public static class Builder {
        @NonNull
        public String name = "";
        public int type;
        @Nullable
        public GeoPoint geoPoint;
        /** The server's id of the location. */
        @Nullable
        public String id;
        /** Whether the location is the device's own position. */
        public boolean automatic;
        /** Accuracy of the position in metres. */
        public int accuracy;
        @Nullable
        public String description;

        @NonNull
        public Builder setCoordinates(double latitude, double longitude) {
            // GeoPoint rounds the degrees to millionths, so 52.5200004 becomes 52520000.
            geoPoint = new GeoPoint(latitude, longitude);
            return this;
        }

        @NonNull
        public Builder setCoordinates(int latitudeE6, int longitudeE6) {
            // Takes millionths of a degree, latitude first. Java picks this overload for int
            // arguments, so whole degrees passed as ints, such as 52, would land near (0, 0).
            geoPoint = new GeoPoint(latitudeE6, longitudeE6);
            return this;
        }

        @NonNull
        public Location build() {
            // The id becomes the remote id, automatic becomes wasCurrentPosition, and accuracy
            // becomes accuracyInMeters. The remaining fields get the three-argument constructor's
            // defaults.
            return new Location(name, type, geoPoint, 0, 0, null, -1, id, false, null, 0, 0, automatic, accuracy, null, null, null,
                    null, null, null, true, null, null, description, null, MapDisplayMode.DEFAULT, null, true, true, null, null, null, null);
        }
    }
}
