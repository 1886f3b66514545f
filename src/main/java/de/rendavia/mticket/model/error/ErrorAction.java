/*
 * Describes an action attached to an error: a label, a type and an optional ParameterMap of
 * content. It travels as a Parcelable, so writeToParcel and the Parcel constructor must keep the
 * same order: label, type, then a size marker and the map.
 */
package de.rendavia.mticket.model.error;

import android.os.Parcel;
import android.os.Parcelable;

import de.rendavia.mticket.model.ParameterMap;

import java.util.HashMap;

public class ErrorAction implements Parcelable {

    private String label;
    private String type;
    private ParameterMap content;

    public ErrorAction() {
    }

    public String getLabel() {
        return label;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns the live map, typed as its HashMap supertype, or null when no content was parcelled.
     */
    public HashMap<String, Object> getContent() {
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeString(type);

        // A -1 marker stands for a null map, so the reader can restore null rather than an empty
        // map.
        if (content == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(content.size());
            dest.writeMap(content);
        }
    }

    public ErrorAction(Parcel in) {
        label = in.readString();
        type = in.readString();

        // Only the sign of the marker is checked; readMap then reads the entries that writeMap
        // wrote. Passing this class loader lets parcelled values of app classes be recreated.
        if (in.readInt() < 0) {
            content = null;
        } else {
            content = new ParameterMap();
            in.readMap(content, ErrorAction.class.getClassLoader());
        }
    }

    public static final Parcelable.Creator<ErrorAction> CREATOR = new Creator<ErrorAction>() {
        @Override
        public ErrorAction createFromParcel(Parcel source) {
            return new ErrorAction(source);
        }

        @Override
        public ErrorAction[] newArray(int size) {
            return new ErrorAction[size];
        }
    };

}
