/*
 * Abstract Parcelable base holding a type string. The subclasses here call super.writeToParcel and
 * super(in) before their own fields, so the type comes first in their parcels. Each subclass
 * supplies its own CREATOR.
 */
package de.rendavia.mticket.model.payment.app;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class InitParameters implements Parcelable {

    private String type;

    public InitParameters() {

    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return "InitParameters{" +
                "type='" + type + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
    }

    public InitParameters(Parcel in) {
        this.type = in.readString();
    }

}
