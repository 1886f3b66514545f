/*
 * Pairs an ExternalProduct with the guid it was stored under and the moment the entry was made, so
 * a caller can look the entry up and judge its age. A Parcel round trip keeps the original
 * creation time instead of taking a new one, because the Parcel constructor reads the stored
 * millis rather than calling new Date().
 */
package de.rendavia.mticket.model.product;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * Immutable cache entry holding an external product under its guid. All content is private and
 * no setter methods are possible. Constructor sets createdAt to now.
 */
public class ExternalProductCache implements Parcelable
{
    public static final Creator<ExternalProductCache> CREATOR = new Creator<ExternalProductCache>()
    {
        @Override
        public ExternalProductCache createFromParcel(Parcel in)
        {
            return new ExternalProductCache(in);
        }

        @Override
        public ExternalProductCache[] newArray(int size)
        {
            return new ExternalProductCache[size];
        }
    };
    private final String mGuid;
    private final ExternalProduct mExternalProduct;
    private final Date mCreatedAt;

    public ExternalProductCache(String guid, ExternalProduct externalProduct)
    {

        mGuid = guid;
        mExternalProduct = externalProduct;
        // Captures the wall-clock time of construction, which getCreatedAt returns unchanged.
        mCreatedAt = new Date();
    }

    public String getGuid()
    {
        return mGuid;
    }

    public ExternalProduct getExternalProduct()
    {
        return mExternalProduct;
    }

    public Date getCreatedAt()
    {
        return mCreatedAt;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(mGuid);
        dest.writeParcelable(mExternalProduct, flags);
        // -1 marks a missing time; the public constructor always sets one, so null arises only
        // from a Parcel whose stored value was -1.
        dest.writeLong(mCreatedAt != null ? mCreatedAt.getTime() : -1);
    }

    public ExternalProductCache(Parcel in)
    {
        mGuid = in.readString();
        mExternalProduct = in.readParcelable(ExternalProduct.class.getClassLoader());
        long createdAtMillis = in.readLong();
        // Reads in the same order writeToParcel writes: guid, product, then creation millis.
        mCreatedAt = createdAtMillis != -1 ? new Date(createdAtMillis) : null;
    }

    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder();
        sb.append("ExternalProductCache{");
        sb.append("mGuid='").append(mGuid).append('\'');
        sb.append(", mExternalProduct=").append(mExternalProduct);
        sb.append(", mCreatedAt=").append(mCreatedAt);
        sb.append('}');
        return sb.toString();
    }
}
