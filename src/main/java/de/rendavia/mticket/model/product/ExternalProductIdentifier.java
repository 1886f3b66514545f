/*
 * Value object naming an external product by ref, path and service. It is compared and hashed on
 * all three fields, so it can serve as a map key or be matched against another identifier. Any of
 * the three may be null: equals treats two nulls as equal and hashCode counts a null as 0, so
 * equal objects always hash alike.
 */
package de.rendavia.mticket.model.product;

import android.os.Parcel;
import android.os.Parcelable;

public class ExternalProductIdentifier implements Parcelable
{
    public static final Creator<ExternalProductIdentifier> CREATOR = new Creator<ExternalProductIdentifier>()
    {
        @Override
        public ExternalProductIdentifier createFromParcel(Parcel in)
        {
            return new ExternalProductIdentifier(in);
        }

        @Override
        public ExternalProductIdentifier[] newArray(int size)
        {
            return new ExternalProductIdentifier[size];
        }
    };

    private String ref;
    private String path;
    private String service;

    public ExternalProductIdentifier(String ref, String path, String service)
    {
        this.ref = ref;
        this.path = path;
        this.service = service;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        // Compares exact classes rather than using instanceof, so a subclass instance never equals
        // an ExternalProductIdentifier.
        if (o == null || ExternalProductIdentifier.class != o.getClass()) return false;

        ExternalProductIdentifier that = (ExternalProductIdentifier) o;

        if (ref != null ? !ref.equals(that.ref) : that.ref != null) return false;
        if (service != null ? !service.equals(that.service) : that.service != null) return false;
        return path != null ? path.equals(that.path) : that.path == null;

    }

    @Override
    public int hashCode()
    {
        // Combines the fields with the usual factor 31 in the order ref, path, service; with all
        // three null the hash is 0.
        int result = ref != null ? ref.hashCode() : 0;
        result = 31 * result + (path != null ? path.hashCode() : 0);
        result = 31 * result + (service != null ? service.hashCode() : 0);
        return result;
    }

    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder();
        sb.append("ExternalProductIdentifier{");
        sb.append("ref=").append(ref);
        sb.append(" path=").append(path);
        sb.append(" service=").append(service);
        sb.append("}");
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The Parcel constructor reads the three strings back in this same order.
        dest.writeString(ref);
        dest.writeString(path);
        dest.writeString(service);
    }

    public ExternalProductIdentifier(Parcel in)
    {
        ref = in.readString();
        path = in.readString();
        service = in.readString();
    }
}
