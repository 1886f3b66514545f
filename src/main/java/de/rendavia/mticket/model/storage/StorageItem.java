/*
 * One key/value entry of a Storage with an optional update timestamp string, mapped by Gson from
 * "key", "value" and "updated_at". It travels by Parcel with all three fields but by Java
 * serialization with only key and value, as serialPersistentFields limits what the default
 * mechanism writes.
 */
package de.rendavia.mticket.model.storage;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.ObjectStreamField;
import java.io.Serializable;
import java.util.Objects;

public class StorageItem implements Serializable, Parcelable {

    private static final long serialVersionUID = -6257876947705678353L;

    /**
     * Declares the exact fields Java serialization writes and reads; each entry must name a
     * declared field of the given type for the default mechanism to carry it.
     */
    private static final ObjectStreamField[] serialPersistentFields = {
            new ObjectStreamField("key", String.class),
            new ObjectStreamField("value", String.class)
    };

    public static final Parcelable.Creator<StorageItem> CREATOR = new Parcelable.Creator<StorageItem>() {
        @Override
        public StorageItem createFromParcel(Parcel parcel) {
            return new StorageItem(parcel);
        }

        @Override
        public StorageItem[] newArray(int i) {
            return new StorageItem[i];
        }
    };

    @Expose
    @SerializedName("key")
    private String key;

    @Expose
    @SerializedName("value")
    private String value;

    /**
     * serialPersistentFields keeps updatedAt out of Java serialization, so it comes back as null after that
     * path, while the Parcel path still keeps it.
     */
    @Expose
    @SerializedName("updated_at")
    private String updatedAt;

    public StorageItem() {
    }

    public StorageItem(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public StorageItem(String key, String value, String updatedAt) {
        this.key = key;
        this.value = value;
        this.updatedAt = updatedAt;
    }

    public StorageItem(Parcel parcel) {
        this.key = parcel.readString();
        this.value = parcel.readString();
        // Reads key, value and updatedAt in the order writeToParcel writes them; a null string
        // round-trips as null through the Parcel.
        this.updatedAt = parcel.readString();
    }

    public String getKey() {
        return key;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int hashCode() {
        // Includes updatedAt, matching equals, so the hash changes whenever the timestamp does.
        return Objects.hash(key, value, updatedAt);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        StorageItem that = (StorageItem) o;
        // updatedAt takes part in equality, so items with the same key and value but different
        // timestamps differ, and an item read back through Java serialization (updatedAt null) may
        // no longer equal the one written.
        return Objects.equals(key, that.key) &&
                Objects.equals(value, that.value) &&
                Objects.equals(updatedAt, that.updatedAt);
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public String toString() {
        // Output is labelled StorageValue, so searching logs for this type needs that label.
        StringBuilder sb = new StringBuilder("StorageValue{");
        sb.append("key='").append(this.key).append('\'').append(", ");
        sb.append("value='").append(this.value).append('\'').append(", ");
        sb.append("updatedAt='").append(this.updatedAt).append('\'');
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(key);
        parcel.writeString(value);
        parcel.writeString(updatedAt);
    }
}
