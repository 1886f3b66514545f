/*
 * Named collection of StorageItem entries that Gson maps from the JSON fields "name" and "values",
 * and that can also cross Android components as a Parcelable or go through Java serialization.
 * Equality and hashing cover the name and the whole item list, so two storages match only when
 * their items are equal in the same order.
 */
package de.rendavia.mticket.model.storage;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Storage implements Serializable, Parcelable {

    /**
     * Fixed serialVersionUID so serialized instances stay readable while the class shape remains
     * compatible.
     */
    private static final long serialVersionUID = -3231868767374487811L;

    public static final Parcelable.Creator<Storage> CREATOR = new Parcelable.Creator<Storage>() {
        @Override
        public Storage createFromParcel(Parcel parcel) {
            return new Storage(parcel);
        }

        @Override
        public Storage[] newArray(int i) {
            return new Storage[i];
        }
    };

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("values")
    private List<StorageItem> storageItems = null;

    public Storage() {
    }

    public Storage(String name, List<StorageItem> storageItems) {
        this.name = name;
        this.storageItems = storageItems;
    }

    public Storage(Parcel parcel) {
        this.name = parcel.readString();
        // A fresh list is always created, so a storage written with a null list comes back with an
        // empty list rather than null.
        this.storageItems = new ArrayList<>();
        // StorageItem's class loader lets the Parcel instantiate each element through
        // StorageItem.CREATOR.
        parcel.readList(storageItems, StorageItem.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the held list itself, so changes a caller makes to it change this storage and its
     * hash code.
     */
    public List<StorageItem> getStorageItems() {
        return storageItems;
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, storageItems);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Storage that = (Storage) o;
        return Objects.equals(name, that.name) &&
                Objects.equals(storageItems, that.storageItems);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStorageItems(List<StorageItem> storageItems) {
        this.storageItems = storageItems;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("Storage{");
        sb.append("name='").append(this.name).append('\'').append(", ");
        sb.append("storageItems=").append(this.storageItems);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeList(storageItems);
    }
}
