/*
 * A shop location with a type, id, name, region, optional complete name, coordinates and a
 * timestamp, passed across Parcels. The Gson type token describes a list of them. The complete
 * name is built on demand from name and region when it is missing. equals matches by id when both
 * sides have one, otherwise by complete name or by name plus region, and hashCode is kept constant
 * to agree with that. toQueryValue picks the id, then the coordinates, then the complete name.
 */
package de.rendavia.mticket.model.location;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import de.rendavia.mticket.StringHelper;
import de.rendavia.mticket.model.JsonModel;

import java.lang.reflect.Type;
import java.util.List;

public class ShopLocation extends JsonModel implements Parcelable {

    /**
     * Captures List<ShopLocation> as a reflective Type. Generics are erased at runtime, so Gson
     * needs this to turn a JSON array into typed elements.
     */
    public static final Type LOCATION_LIST_TYPE = new TypeToken<List<ShopLocation>>() {
    }.getType();
    public static final Parcelable.Creator<ShopLocation> CREATOR = new Parcelable.Creator<ShopLocation>() {

        @Override
        public ShopLocation createFromParcel(final Parcel in) {
            return new ShopLocation(in);
        }

        @Override
        public ShopLocation[] newArray(final int size) {
            return new ShopLocation[size];
        }

    };
    private int type = 0;
    private String id;
    private String name;
    private String region;
    private String complete_name;
    private float lon;
    private float lat;
    /**
     * transient keeps the timestamp out of Java serialization and, under Gson's default settings,
     * out of JSON, yet writeToParcel still writes it.
     */
    private transient long timestamp;

    private String query;

    public ShopLocation() {
    }

    /**
     * Parameters come as lat then lon; query and timestamp stay unset.
     */
    public ShopLocation(final int type, final String id, final String name, final String region, final String complete_name, final float lat, final float lon) {
        this.type = type;
        this.id = id;
        this.name = name;
        this.region = region;
        this.complete_name = complete_name;
        this.lat = lat;
        this.lon = lon;
    }

    /**
     * Returns false when either coordinate is exactly 0, e.g. lat 52.5 with lon 0 gives false.
     */
    public boolean hasCoordinates() {
        return lat != 0f && lon != 0f;
    }

    /**
     * Sets complete_name only when it is null or has no visible characters. It becomes the name,
     * followed by ", " and the region when the region has visible characters, e.g. name "Mitte"
     * and region "Berlin" give "Mitte, Berlin".
     */
    public void buildCompleteName() {
        if (complete_name == null || !TextUtils.isGraphic(complete_name)) {
            String newName = name;
            if (region != null && TextUtils.isGraphic(region)) {
                newName = new StringBuilder().append(newName).append(", ").append(region).toString();
            }
            complete_name = newName;
        }
    }

    /**
     * The built name is stored on first call, so later changes to name or region do not show once
     * complete_name is set.
     */
    public String getCompleteName() {
        buildCompleteName();
        return complete_name;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public float getLon() {
        return lon;
    }

    public float getLat() {
        return lat;
    }

    public void setLon(final float lon) {
        this.lon = lon;
    }

    public void setLat(final float lat) {
        this.lat = lat;
    }

    public String getName() {
        return name;
    }

    public String getRegion() {
        return region;
    }

    public void setType(final int type) {
        this.type = type;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setRegion(final String region) {
        this.region = region;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof ShopLocation) {
            final ShopLocation other = (ShopLocation) o;

            // both have ids
            if (id != null && other.id != null) {
                return id.equals(other.id);
            }

            // Without ids on both sides, this object's complete_name decides the path. Neither
            // path calls buildCompleteName, so a built name only counts once getCompleteName has
            // run.
            if (complete_name == null) {
                // compare names and regions if complete names are null
                if (name == null ? other.name != null : !name.equals(other.name)) {
                    return false;
                } else if (region == null ? other.region != null : !region.equals(other.region)) {
                    return false;
                }

            } else {
                // compare complete names
                return complete_name.equals(other.complete_name);
            }

            // Reached only when name and region both match, with null matching only null.
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // equals may match two locations either by id or by their names, so no single field can
        // feed the hash without splitting locations that equals treats as the same.
        return 31;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("BaseLocation{");
        sb.append("type=").append(type).append(", ");
        // Null text fields are left out of the string; type, lat and lon are always shown.
        if (id != null) {
            sb.append(
                    StringHelper.join(new StringBuilder().append("id="), id, ", "));
        }
        if (name != null) {
            sb.append(
                    StringHelper.join(new StringBuilder().append("name="), name, ", "));
        }
        if (region != null) {
            sb.append(
                    StringHelper.join(new StringBuilder().append("region="), region, ", "));
        }
        if (complete_name != null) {
            sb.append(StringHelper.join(new StringBuilder().append("complete_name="), complete_name, ", "));
        }
        sb.append("lat=").append(lat).append(", ").append("lon=").append(lon).append(
                "}");
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        // The field order here must match the ShopLocation(Parcel) constructor exactly. The query and
        // the timestamp are also parcelled, although neither is part of equals.
        out.writeInt(type);
        out.writeString(id);
        out.writeString(name);
        out.writeString(region);
        out.writeString(complete_name);
        out.writeString(query);
        out.writeFloat(lat);
        out.writeFloat(lon);
        out.writeLong(timestamp);
    }

    public ShopLocation(final Parcel source) {
        type = source.readInt();
        id = source.readString();
        name = source.readString();
        region = source.readString();
        complete_name = source.readString();
        query = source.readString();
        lat = source.readFloat();
        lon = source.readFloat();
        timestamp = source.readLong();
    }

    public void setTimestamp(final long time) {
        this.timestamp = time;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * The location as a URL query value: its id when it has one, else its coordinates
     * ("lat,lon"), else its complete name.
     */
    public String toQueryValue() {
        // An empty id is passed over like a null one. Coordinates use float text, e.g. lat 52.52
        // and lon 13.405 give "52.52,13.405".
        if (id != null && !id.isEmpty()) {
            return id;
        }
        if (hasCoordinates()) {
            return lat + "," + lon;
        }
        return getCompleteName();
    }
}
