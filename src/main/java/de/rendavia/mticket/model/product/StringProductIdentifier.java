/*
 * Product identifier carrying a string id; it can be created here only from a Parcel, which reads
 * the parent's fields first and the id last, mirroring writeToParcel. isValid always returns true,
 * so BaseProduct.hasUsableIdentifier accepts any product holding this identifier without looking
 * at other fields. describe and toString give the same JSON text of type, service and id.
 */
package de.rendavia.mticket.model.product;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONStringer;

public class StringProductIdentifier extends ProductIdentifier
{

    private String id = "-1";

    public static final Parcelable.Creator<StringProductIdentifier> CREATOR = new Parcelable.Creator<StringProductIdentifier>()
    {
        @Override
        public StringProductIdentifier createFromParcel(Parcel in)
        {
            return new StringProductIdentifier(in);
        }

        @Override
        public StringProductIdentifier[] newArray(int size)
        {
            return new StringProductIdentifier[size];
        }
    };

    public StringProductIdentifier(Parcel in)
    {
        super(in);
        id = in.readString();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public boolean isValid()
    {
        return true;
    }

    @Override
    public String describe()
    {
        JSONStringer stringer = new JSONStringer();
        try
        {
            stringer.object();
            stringer.key("type").value(getType());
            stringer.key("service").value(getService());
            // The id is written as a JSON string, so "7" appears quoted, while
            // IntProductIdentifier writes a number.
            stringer.key("id").value(id);
            stringer.endObject();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return stringer.toString();
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (!(o instanceof StringProductIdentifier))
        {
            return false;
        }
        if (!super.equals(o))
        {
            return false;
        }

        StringProductIdentifier that = (StringProductIdentifier) o;

        // Calls equals on this object's id, so the id must be non-null here and in hashCode,
        // including an id read from a Parcel.
        return id.equals(that.id);
    }

    @Override
    public int hashCode()
    {
        int result = super.hashCode();
        result = 31 * result + id.hashCode();
        result = 31 * result + getType().hashCode();
        return result;
    }

    @Override
    public String toString()
    {
        return describe();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        dest.writeString(id);
    }
}
