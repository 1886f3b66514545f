/*
 * An error message with a list of ErrorAction entries, carried across Parcels. The Parcel
 * constructor reads the fields in the order writeToParcel writes them, message first and then the
 * list, whose elements are written as Parcelables.
 */
package de.rendavia.mticket.model.error;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.List;

public class ErrorResponse implements Parcelable {

    private String message;
    private List<ErrorAction> actions;

    public ErrorResponse(Parcel in) {
        message = in.readString();
        // The ErrorAction class loader lets readArrayList rebuild the ErrorAction elements. The
        // raw list it returns is assigned unchecked to the typed field.
        actions = in.readArrayList(ErrorAction.class.getClassLoader());
    }

    public String getMessage() {
        return message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeList(actions);
    }

    public static final Parcelable.Creator<ErrorResponse> CREATOR = new Creator<ErrorResponse>() {
        @Override
        public ErrorResponse createFromParcel(Parcel source) {
            return new ErrorResponse(source);
        }

        @Override
        public ErrorResponse[] newArray(int size) {
            return new ErrorResponse[size];
        }
    };

    public List<ErrorAction> getActions() {
        // Never returns null: a missing list becomes an immutable empty list, so callers can
        // iterate at once but must not add to the result.
        return actions == null ? Collections.<ErrorAction>emptyList() : actions;
    }

}
