/*
 * A Parcelable record of a radius, a type, flags, an enabled flag and optional extras, written to
 * a Parcel as one tagged object.
 */
package app.talnolor;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ParcelData extends ParcelableBase {

   @NonNull
    public static final Parcelable.Creator<ParcelData> CREATOR = new ParcelCreator();
    public final float radius;
    public final int type;

    public final int flags;

    public final boolean enabled;

    @Nullable
    public final ExtrasData extras;

    public ParcelData(float radius, int type, int flags, boolean isGeodesic, @Nullable ExtrasData extras) {
        this.radius = radius;
        this.type = type;
        this.flags = flags;
        // enabled holds the constructor's isGeodesic argument.
        this.enabled = isGeodesic;
        this.extras = extras;
    }

    @Override
    public final void writeToParcel(@NonNull Parcel dest, int flags) {
        // The header start is kept so that finishObjectHeader can close the object after fields 2
        // to 6 are written in order.
        int start = Parser.beginObjectHeader(dest, 20293);
        Parser.writeFloat(dest, 2, this.radius);
        Parser.writeInt(dest, 3, this.type);
        Parser.writeInt(dest, 4, this.flags);
        Parser.writeBoolean(dest, 5, this.enabled);
        Parser.writeParcelable(dest, 6, this.extras, flags);
        Parser.finishObjectHeader(dest, start);
    }

}
