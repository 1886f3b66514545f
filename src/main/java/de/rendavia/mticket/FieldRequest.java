/*
 * Immutable pair of a FieldIdentifier and an int code with value equality. It is parcelable, so it
 * can be written into an Android Parcel and rebuilt through CREATOR.
 */
package de.rendavia.mticket;

import android.os.Parcel;
import android.os.Parcelable;

import de.rendavia.mticket.view.FieldIdentifier;

/**
 * Simple pojo pairing a field identifier with a code
 */
public class FieldRequest implements Parcelable {

    private final FieldIdentifier ident;

    private final int code;

    public FieldRequest(FieldIdentifier ident, int code) {
        this.ident = ident;
        this.code = code;
    }

    public FieldIdentifier getIdent() {
        return ident;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        // Requires an exact class match, so a subclass instance never equals a FieldRequest.
        if (o == null || FieldRequest.class != o.getClass())
            return false;

        FieldRequest p = (FieldRequest) o;
        if (code != p.code)
            return false;
        // Two null identifiers count as equal.
        if (ident == null ? p.ident != null : !ident.equals(p.ident))
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Mixes the same fields that equals compares; for example, code 5 with a null ident gives
        // 31 * (31 + 5) + 0 = 1116.
        result = 31 * result + code;
        result = 31 * result + (ident == null ? 0 : ident.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "FieldRequest{" +
                "ident=" + ident +
                " code=" + code +
                "}";
    }

    // Parcelation

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, ident then code, must match the read order in the Parcel constructor.
        dest.writeParcelable(ident, flags);
        dest.writeInt(code);
    }

    public int getCode() {
        return code;
    }

    public FieldRequest(Parcel p) {
        // The FieldIdentifier class loader is needed to instantiate the parcelable identifier.
        this.ident = p.readParcelable(FieldIdentifier.class.getClassLoader());
        this.code = p.readInt();
    }

    public static final Creator<FieldRequest> CREATOR
            = new Creator<FieldRequest>() {
        public FieldRequest createFromParcel(Parcel p) {
            return new FieldRequest(p);
        }

        public FieldRequest[] newArray(int size) {
            return new FieldRequest[size];
        }
    };

}
