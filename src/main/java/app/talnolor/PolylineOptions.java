/*
 * Parcelable bundle of polyline drawing options. The no-argument constructor fills in defaults and
 * empty lists, and the full constructor stores every field as given. writeToParcel writes each
 * field under a fixed numeric id inside an enclosing header, so the order and ids define the
 * parcel layout that CREATOR must read.
 */
package app.talnolor;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends BaseParcelable {
    @NonNull
    public static final Parcelable.Creator<PolylineOptions> CREATOR = new PolylineOptionsCreator();
    public boolean clickable;
    public int color;
    public float elevation;
    public boolean geodesic;
    public int jointType;
    @Nullable
    public List pattern;
    public final List points;
    public final List segments;
    public float width;
    public boolean visible;
    public int zIndex;

    public PolylineOptions() {
        this.width = 10.0f;
        this.color = -16777216;
        this.zIndex = 0;
        this.elevation = 0.0f;
        this.visible = true;
        this.geodesic = false;
        this.clickable = false;
        this.jointType = 0;
        this.pattern = null;
        this.points = new ArrayList();
        this.segments = new ArrayList();
    }

    @Override
    public final void writeToParcel(@NonNull Parcel parcel, int i) {
        // The start position returned here must go to the matching finishHeader after every field
        // is written; the nested header for segments is opened and closed in between, so the two
        // pairs stay balanced.
        int headerStart = ParcelWriter.beginHeader(parcel, 20293);
        // Fields use ids 2 through 12 in declaration order. Changing an id or the order changes
        // the parcel layout.
        ParcelWriter.writeTypedList(parcel, 2, this.points);
        List list = this.segments;
        // With the no-argument constructor segments is never null. The full constructor may pass
        // null, and then id 3 is left out of the parcel altogether.
        if (list != null) {
            int segmentsStart = ParcelWriter.beginHeader(parcel, 3);
            parcel.writeList(list);
            ParcelWriter.finishHeader(parcel, segmentsStart);
        }
        ParcelWriter.writeFloat(parcel, 4, this.width);
        ParcelWriter.writeInt(parcel, 5, this.color);
        ParcelWriter.writeInt(parcel, 6, this.zIndex);
        ParcelWriter.writeFloat(parcel, 7, this.elevation);
        ParcelWriter.writeBoolean(parcel, 8, this.visible);
        ParcelWriter.writeBoolean(parcel, 9, this.geodesic);
        ParcelWriter.writeBoolean(parcel, 10, this.clickable);
        ParcelWriter.writeInt(parcel, 11, this.jointType);
        ParcelWriter.writeTypedList(parcel, 12, this.pattern);
        ParcelWriter.finishHeader(parcel, headerStart);
    }

    /**
     * The lists are stored without copying, so later changes the caller makes to them show up in
     * this object and in what it writes.
     */
    public PolylineOptions(ArrayList points, ArrayList segments, float width, int color, int zIndex, float elevation, boolean visible, boolean geodesic, boolean clickable, int jointType, @Nullable ArrayList pattern) {
        this.points = points;
        this.segments = segments;
        this.width = width;
        this.color = color;
        this.zIndex = zIndex;
        this.elevation = elevation;
        this.visible = visible;
        this.geodesic = geodesic;
        this.clickable = clickable;
        this.jointType = jointType;
        this.pattern = pattern;
    }
}
