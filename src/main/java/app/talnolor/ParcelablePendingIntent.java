/*
 * Parcelable wrapper for a PendingIntent, written in the safe-parcel layout. The layout is an
 * object header, then the intent as field 1, then the header is closed.
 */
package app.talnolor;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class ParcelablePendingIntent extends BaseParcelable {
    public static final Parcelable.Creator<ParcelablePendingIntent> CREATOR = new ParcelablePendingIntentCreator();
    public final PendingIntent pendingIntent;

    public ParcelablePendingIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // The returned start position is needed so finishObjectHeader can fill in the object's
        // total length.
        int headerStart = SafeParcelWriter.beginObjectHeader(out);
        // The final false means a null pending intent writes no field at all. The creator must
        // read the intent under the same field id, 1.
        SafeParcelWriter.writeParcelable(out, 1, this.pendingIntent, flags, false);
        SafeParcelWriter.finishObjectHeader(out, headerStart);
    }
}
