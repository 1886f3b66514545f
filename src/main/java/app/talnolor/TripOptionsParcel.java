/*
 * Immutable trip options written as a SafeParcel, with five fields under ids 1 to 5 inside one
 * object header; TripOptionsCreator, exposed as CREATOR, rebuilds it.
 */
package app.talnolor;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class TripOptionsParcel extends BaseParcelable {
    public final int flags;
    public final boolean onlyOwn;
    public final boolean notify;
    public final int sortKey;
    public final int count;

    public TripOptionsParcel(int flags, int sortKey, int count, boolean onlyOwn, boolean notify) {
        this.flags = flags;
        this.onlyOwn = onlyOwn;
        this.notify = notify;
        this.sortKey = sortKey;
        this.count = count;
    }

    public static final @NonNull Parcelable.Creator<TripOptionsParcel> CREATOR = new TripOptionsCreator();

    /**
     * The flags parameter holds Parcelable write flags and is not written; field 1 is this
     * object's own flags.
     */
    public void writeToParcel(@NonNull Parcel out, int flags) {
        int pos = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeInt(out, 1, this.flags);
        SafeParcelWriter.writeBoolean(out, 2, this.onlyOwn);
        SafeParcelWriter.writeBoolean(out, 3, this.notify);
        SafeParcelWriter.writeInt(out, 4, this.sortKey);
        SafeParcelWriter.writeInt(out, 5, this.count);
        // Fills in the size reserved at pos by beginObjectHeader, so a reader can find where this
        // object ends and skip fields it does not know.
        SafeParcelWriter.finishObjectHeader(out, pos);
    }
}
