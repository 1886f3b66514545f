/*
 * Carries a JSON string as a Parcelable: CREATOR rebuilds it from a parcel, and writeToParcel
 * writes the string as field 2 inside a SafeParcel object header.
 */
package app.talnolor;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class JsonPayload extends ParcelableBase {

    @NonNull
    public static final Parcelable.Creator<JsonPayload> CREATOR = new JsonPayloadCreator();

    public String json;

    public JsonPayload(@NonNull String json) {
        // Enforces the NonNull annotation at run time instead of storing a null string.
        if (json == null) {
            throw new NullPointerException("json must not be null");
        } else {
            this.json = json;
        }
    }

    @Override
    public final void writeToParcel(@NonNull Parcel dest, int flags) {
        // The header position returned here is passed to finishObjectHeader, which completes the
        // object's length after the fields are written.
        int header = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeString(dest, 2, this.json, false);
        SafeParcelWriter.finishObjectHeader(dest, header);
    }
}
