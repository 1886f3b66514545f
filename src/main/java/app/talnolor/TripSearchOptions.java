/*
 * Parcelable trip search options written in the SafeParcel layout: each field goes out under its
 * own numeric ID inside an object header, and CREATOR rebuilds an instance from the parcel. The
 * creator reads fields by these IDs, so both sides must use the same numbering.
 */
package app.talnolor;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class TripSearchOptions extends BaseParcelable {

    @NonNull
    public static final Parcelable.Creator<TripSearchOptions> CREATOR = new TripSearchOptionsCreator();
    
    public final TripOptionsParcel location;
    public final boolean includeSubstops;
    public final boolean includeAlternatives;
    /**
     * Both id arrays may be null.
     */
    @Nullable
    public final int[] excludedIds;
    public final int maxCount;
    @Nullable
    public final int[] includedIds;

    public TripSearchOptions(@NonNull TripOptionsParcel location, boolean includeSubstops, boolean includeAlternatives, @Nullable int[] excludedIds, int maxCount, @Nullable int[] includedIds) {
        this.location = location;
        this.includeSubstops = includeSubstops;
        this.includeAlternatives = includeAlternatives;
        this.excludedIds = excludedIds;
        this.maxCount = maxCount;
        this.includedIds = includedIds;
    }
    @Override
    public final void writeToParcel(@NonNull Parcel dest, int flags) {
        // The header start is kept so finishObjectHeader can write back the object's total size
        // once every field is written.
        int start = SafeParcelWriter.beginObjectHeader(dest);
        // With false, the writer skips a null value instead of writing a null marker; the same
        // holds for both arrays.
        SafeParcelWriter.writeParcelable(dest, 1, this.location, flags, false);
        SafeParcelWriter.writeBoolean(dest, 2, this.includeSubstops);
        SafeParcelWriter.writeBoolean(dest, 3, this.includeAlternatives);
        SafeParcelWriter.writeIntArray(dest, 4, this.excludedIds, false);
        // IDs run from 1 to 6 in field order; renumbering one breaks reading by the creator.
        SafeParcelWriter.writeInt(dest, 5, this.maxCount);
        SafeParcelWriter.writeIntArray(dest, 6, this.includedIds, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
