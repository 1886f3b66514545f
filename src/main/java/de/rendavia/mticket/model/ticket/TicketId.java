/*
 * Parcelable wrapper around a single public ticket_id string, which is the only entry written to
 * and read from the parcel.
 */
package de.rendavia.mticket.model.ticket;

import android.os.Parcel;
import android.os.Parcelable;

public class TicketId implements Parcelable {

    /**
     * Raw Creator that Android calls to rebuild a TicketId from a Parcel or to allocate an array.
     */
    public static final Creator CREATOR = new Creator() {

        public TicketId createFromParcel(Parcel in) {
            return new TicketId(in);
        }

        public TicketId[] newArray(int size) {
            return new TicketId[size];
        }
    };
    public String ticket_id;

    public void setTicketId(String ticketId) {
        ticket_id = ticketId;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.ticket_id);
    }

    public TicketId(Parcel parcel) {
        this.ticket_id = parcel.readString();
    }

    /**
     * Leaves ticket_id null until setTicketId or direct field access sets it.
     */
    public TicketId() {
    }
}
