/*
 * Holds a ticket list payload: ticket ID strings, credit items and a template colour resource. The
 * list getters turn a null field into an empty list. It is Parcelable: writeToParcel writes
 * tickets, then credits, then the colour resource, and the private Parcel constructor reads them
 * back in that same order, so the two must be changed together.
 */
package de.rendavia.mticket.model.ticketlist;

import android.os.Parcel;
import android.os.Parcelable;

import de.rendavia.mticket.common.ParcelUtils;
import de.rendavia.mticket.model.JsonModel;
import de.rendavia.mticket.model.credit.CreditItem;
import de.rendavia.mticket.model.resource.Resource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TicketListData extends JsonModel implements Parcelable {

    private ArrayList<String> tickets = new ArrayList<>();
    private ArrayList<CreditItem> credits = new ArrayList<>();
    private Resource ticket_template_colors;

    public Resource getTicketTemplateColors() {
        return ticket_template_colors;
    }

    /**
     * @return The list of credit items, never null.
     */
    public List<CreditItem> getCredits() {
        // A null field gives an immutable empty list. Otherwise the live list is returned, so a
        // caller's changes reach this object.
        return credits == null ? Collections.emptyList() : credits;
    }

    /**
     * Returns a list of ticket IDs
     *
     * @return a list of ticket IDs
     */
    public List<String> getTickets() {
        // A null list here can also come from a parcel, since createStringArrayList returns null
        // when a null list was written.
        return tickets == null ? Collections.emptyList() : tickets;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(this.tickets);
        ParcelUtils.writeParcelableList(dest, this.credits, flags);
        dest.writeParcelable(this.ticket_template_colors, flags);
    }

    public TicketListData() {
    }

    private TicketListData(Parcel in) {
        this.tickets = in.createStringArrayList();
        // Each read passes the element class's loader so the parcelled objects can be rebuilt.
        this.credits = ParcelUtils.readParcelableList(in, CreditItem.class.getClassLoader());
        this.ticket_template_colors = in.readParcelable(Resource.class.getClassLoader());
    }

    /**
     * Creator is used as a raw type, hence the suppressed unchecked warning on the typed field.
     */
    @SuppressWarnings("unchecked")
    public static final Creator<TicketListData> CREATOR = new Creator() {
        public TicketListData createFromParcel(Parcel source) {
            return new TicketListData(source);
        }

        public TicketListData[] newArray(int size) {
            return new TicketListData[size];
        }
    };
}
