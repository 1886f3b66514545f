/*
 * Parcel helpers: a deep copy of a Parcelable made by writing it out and reading it back, and a
 * length-prefixed list format in which -1 stands for null. writeParcelableList and
 * readParcelableList must be paired at the same point of the stream.
 */
package de.rendavia.mticket.common;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collection;

public class ParcelUtils {

    /**
     * The given parcel is overwritten from position 0 and used as scratch space. The result is a
     * new object rebuilt from the written bytes. Null in gives null out.
     */
    public static <T extends Parcelable> T copyParcelable(Parcel parcel, T t, ClassLoader classLoader) {
        if (t == null) {
            return null;
        }
        parcel.setDataPosition(0);
        parcel.writeParcelable(t, 0);
        parcel.setDataPosition(0);
        return parcel.readParcelable(classLoader);
    }

    /**
     * A null list writes -1 and an empty one writes 0; i is passed on as the writeParcelable
     * flags.
     */
    public static void writeParcelableList(Parcel parcel, Collection<? extends Parcelable> list, int i) {
        if (list == null) {
            parcel.writeInt(-1);
            return;
        }
        parcel.writeInt(list.size());
        for (Parcelable parcelable : list) {
            parcel.writeParcelable(parcelable, i);
        }
    }

    /**
     * A negative count gives null and 0 gives an empty list; a count of 2 reads two parcelables in
     * order.
     */
    public static <T extends Parcelable> ArrayList<T> readParcelableList(Parcel parcel, ClassLoader classLoader) {
        int readInt = parcel.readInt();
        if (readInt < 0) {
            return null;
        }
        ArrayList<T> arrayList = new ArrayList<>(readInt);
        while (readInt > 0) {
            arrayList.add(parcel.readParcelable(classLoader));
            readInt--;
        }
        return arrayList;
    }
}
