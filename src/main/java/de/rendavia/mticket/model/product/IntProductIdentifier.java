/*
 * Product identifier holding a numeric id. Both public constructors fix the type and service to
 * constant strings, and the id stays -1 when none is given. describe builds a JSON object of type,
 * service and id, and toString returns the same text, which is what BaseProduct.toString prints.
 * isValid always returns false, so BaseProduct.hasUsableIdentifier accepts this identifier only
 * together with a non-empty process change relation or external id.
 */
package de.rendavia.mticket.model.product;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONStringer;

public class IntProductIdentifier extends ProductIdentifier
{

    private int id = -1;

    public static final Parcelable.Creator<IntProductIdentifier> CREATOR = new Parcelable.Creator<IntProductIdentifier>()
    {
        @Override
        public IntProductIdentifier createFromParcel(Parcel in)
        {
            return new IntProductIdentifier(in);
        }

        @Override
        public IntProductIdentifier[] newArray(int size)
        {
            return new IntProductIdentifier[size];
        }
    };

    @SuppressWarnings("unused")
    public IntProductIdentifier()
    {
        super();
        setType("TICKeos");
        setService("tickeos");
    }

    @SuppressWarnings("unused")
    public IntProductIdentifier(int id)
    {
        super();
        this.id = id;
        setType("TICKeos");
        setService("tickeos");
    }

    public IntProductIdentifier(Parcel in)
    {
        super(in);
        id = in.readInt();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public boolean isValid()
    {
        return false;
    }

    @Override
    public String describe()
    {
        JSONStringer stringer = new JSONStringer();
        try
        {
            // For id 42 the id entry comes out as the number 42. A JSONException is only printed,
            // and whatever the stringer holds is still returned.
            stringer.object();
            stringer.key("type").value(getType());
            stringer.key("service").value(getService());
            stringer.key("id").value(id);
            stringer.endObject();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return stringer.toString();
    }

    public int getIntId()
    {
        return id;
    }

    @Override
    @SuppressWarnings("RedundantIfStatement")
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (!(o instanceof IntProductIdentifier))
        {
            return false;
        }

        if (!super.equals(o))
        {
            return false;
        }

        IntProductIdentifier that = (IntProductIdentifier) o;

        if (id != that.id)
        {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode()
    {
        int result = super.hashCode();
        result = 31 * result + id;
        // Adds the type's hash on top of the parent's hash and the id, so getType() must not be
        // null here.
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
        // The parent's fields go first and the id last, matching the Parcel constructor, which
        // calls super(in) before reading the id.
        super.writeToParcel(dest, flags);
        dest.writeInt(id);
    }
}
