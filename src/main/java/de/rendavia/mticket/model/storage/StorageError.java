/*
 * Gson-mapped description of one storage error, built from the JSON fields errorUid, errorCode,
 * ref and data, and compared by value across all four fields.
 */
package de.rendavia.mticket.model.storage;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class StorageError {

    @Expose
    @SerializedName("errorUid")
    private String errorUid;

    @Expose
    @SerializedName("errorCode")
    private String errorCode;

    /**
     * Typed as Object, so Gson fills it with whatever JSON shape arrives (string, number, map or
     * list), and equality then relies on that shape's own equals.
     */
    @Expose
    @SerializedName("ref")
    private Object ref;

    @Expose
    @SerializedName("data")
    private JsonObject data;

    public StorageError() {
    }

    @Override
    public int hashCode() {
        return Objects.hash(errorUid, errorCode, ref, data);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Only objects whose runtime class is exactly StorageError can get past this check.
        if (o == null || StorageError.class != o.getClass()) {
            return false;
        }
        StorageError that = (StorageError) o;
        return Objects.equals(errorUid, that.errorUid) &&
                Objects.equals(errorCode, that.errorCode) &&
                Objects.equals(ref, that.ref) &&
                Objects.equals(data, that.data);
    }

    @Override
    public String toString() {
        return "errorUid: " + errorUid + ", " +
                "errorCode: " + errorCode + ", " +
                "ref: " + ref + ", " +
                "data: " + data;
    }
}
