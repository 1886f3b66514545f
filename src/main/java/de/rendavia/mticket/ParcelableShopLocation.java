/*
 * Parcelable copy of a shop location's type, identifier, name, region and optional geo position.
 * It is built from either location type and read back through the TICKeosMobileShopLocation
 * getters. writeToParcel and the Parcel constructor must keep the same order: int type, three
 * strings, then the Location.
 */
package de.rendavia.mticket;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import de.rendavia.mticket.model.location.ShopLocation;

public class ParcelableShopLocation implements TICKeosMobileShopLocation, Parcelable {

    private Location mGeoLocation;
    private int mType;
    private String mIdentifier;
    private String mName;
    private String mRegion;

    /**
     * Used by Android to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<ParcelableShopLocation> CREATOR = new Creator() {

        public ParcelableShopLocation createFromParcel(Parcel in) {
            return new ParcelableShopLocation(in);

        }

        public ParcelableShopLocation[] newArray(int size) {
            return new ParcelableShopLocation[size];
        }

    };

    /**
     * The Location is copied into a new object, so later changes to the source's Location do not
     * reach this copy; null stays null.
     */
    public ParcelableShopLocation(TICKeosMobileShopLocation loc) {
        mType = loc.getTMSType();
        mIdentifier = loc.getTMSIdentifier();
        mName = loc.getTMSName();
        mRegion = loc.getTMSRegion();

        Location clone = loc.getTMSGeoLocation();
        if (clone != null) {
            mGeoLocation = new Location(clone);
        } else {
            mGeoLocation = null;
        }
    }

    /**
     * Without coordinates the geo location is null.
     */
    public ParcelableShopLocation(ShopLocation loc) {
        mType = loc.getType();
        mIdentifier = loc.getId();
        mName = loc.getName();
        mRegion = loc.getRegion();

        if (loc.hasCoordinates()) {
            // Coordinates from ShopLocation get a Location with the provider name "mobileshop" and
            // only latitude and longitude set.
            mGeoLocation = new Location("mobileshop");
            mGeoLocation.setLatitude(loc.getLat());
            mGeoLocation.setLongitude(loc.getLon());
        } else {
            mGeoLocation = null;
        }
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them.
     */
    public ParcelableShopLocation(Parcel src) {
        mType = src.readInt();
        mIdentifier = src.readString();
        mName = src.readString();
        mRegion = src.readString();

        // A null Location written by writeParcelable reads back as null.
        mGeoLocation = src.readParcelable(Location.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are needed.
        return 0;
    }

    @Override
    public Location getTMSGeoLocation() {
        return mGeoLocation;
    }

    @Override
    public String getTMSIdentifier() {
        return mIdentifier;
    }

    @Override
    public String getTMSName() {
        return mName;
    }

    @Override
    public String getTMSRegion() {
        return mRegion;
    }

    @Override
    public int getTMSType() {
        return mType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mType);
        dest.writeString(mIdentifier);
        dest.writeString(mName);
        dest.writeString(mRegion);

        dest.writeParcelable(mGeoLocation, flags);
    }

}
