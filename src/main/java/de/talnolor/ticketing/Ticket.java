/*
 * Holds one ticket's display texts, URLs, load state, HTTP status and validity times as a mutable
 * bean that can pass between Android components as a Parcelable. Getters and setters give plain
 * field access. isExpired decides expiry either from the entitlement status or from the validity
 * timestamps, depending on an app config flag. writeToParcel and the Parcel constructor must keep
 * exactly the same field order. Both expect ticketObjectType and status to be non-null, while
 * entitlementStatus may be null.
 */
package de.talnolor.ticketing;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import de.talnolor.utils.DateTimeUtils;

import app.talnolor.AppConfig;
import app.talnolor.CalendarDate;

import java.util.Calendar;

/**
 * base class for tickets with most common parameters
 */
public class Ticket implements Parcelable {

    /**
     * Rebuilds tickets through the Parcel constructor, so that constructor's read order has to
     * mirror writeToParcel.
     */
    public static final Creator<Ticket> CREATOR = new Creator<Ticket>() {
        @Override
        public Ticket createFromParcel(Parcel in) {
            return new Ticket(in);
        }

        @Override
        public Ticket[] newArray(int size) {
            return new Ticket[size];
        }
    };

    private String id;
    private String name;
    private String info;
    private String price;
    private String loadURL;
    private String errorURL;
    private TicketType ticketObjectType;
    private String ticketObject;
    private State status;
    private int httpStatus;
    /**
     * For validFrom and validUntil, isExpired treats a value of 0 or less as "not set".
     */
    private long purchasedAt;
    private long validFrom;
    private long validUntil;
    /**
     * Only read by isExpired when remote entitlement storage is enabled. A null value then counts
     * as not expired.
     */
    private EntitlementStatus entitlementStatus;
    private String bookingId;

    public enum State {
        LOADING, LOADED, FAILED
    }

    public enum TicketType {
        HTML, LIB
    }

    /**
     * The no-argument constructor leaves the enum fields null, and such a ticket cannot be written
     * to a Parcel until ticketObjectType and status are set.
     */
    public Ticket() {
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getInfo() {
        return this.info;
    }

    public String getPrice() {
        return this.price;
    }

    public String getErrorURL() {
        return this.errorURL;
    }

    public String getLoadURL() {
        return this.loadURL;
    }

    public State getStatus() {
        return this.status;
    }

    public int getHttpStatus() {
        return this.httpStatus;
    }

    public long getPurchasedAt() {
        return this.purchasedAt;
    }

    public long getValidFrom() {
        return this.validFrom;
    }

    public long getValidUntil() {
        return this.validUntil;
    }

    public TicketType getTicketObjectType() {
        return this.ticketObjectType;
    }

    public String getTicketObject() {
        return this.ticketObject;
    }

    @Nullable
    public String getBookingId() {
        return this.bookingId;
    }

    public EntitlementStatus getEntitlementStatus() {
        return this.entitlementStatus;
    }

    /**
     * checks if this ticket is expired by evaluating the entitlement status (remote entitlement storage)
     * or the valid until/valid from dates
     *
     * @return if this ticket is expired
     */
    public boolean isExpired() {

        // With remote entitlement storage on, the dates are ignored entirely. Only EXPIRED or
        // CANCELLED mean expired, so ACTIVE, VALID or null all give false.
        if (AppConfig.instance.getBoolean("USE_REMOTE_ENTITLEMENT_STORAGE", false)) {
            return EntitlementStatus.EXPIRED.equals(entitlementStatus) || EntitlementStatus.CANCELLED.equals(entitlementStatus);
        }

        boolean isExpired = false;

        // check if a date is set for the validation
        if (validUntil > 0) {
            // validUntil wins over validFrom when both are set. The end is shifted one day later
            // before comparing, so a ticket valid until Monday 10:00 counts as expired only once
            // Tuesday 10:00 lies before now.
            CalendarDate calEnd = new CalendarDate(validUntil);
            CalendarDate calEndNext = new CalendarDate(calEnd);
            calEndNext.addDays(1);
            CalendarDate calNow = DateTimeUtils.newDateTime();
            // check if the end date is before now
            if (calEndNext.compareTo(calNow, false) < 0) {
                isExpired = true;
            }
        } else if (validFrom > 0) {
            // With only validFrom set, the ticket lasts until the end of the following day. A
            // start of Monday 08:00 becomes Tuesday 23:59:59 before the comparison.
            CalendarDate calEnd = new CalendarDate(validFrom);
            calEnd.set(Calendar.HOUR_OF_DAY, 23);
            calEnd.set(Calendar.MINUTE, 59);
            calEnd.set(Calendar.SECOND, 59);
            calEnd.addDays(1);
            CalendarDate calNow = DateTimeUtils.newDateTime();
            // check if the end date is before now
            if (calEnd.compareTo(calNow, false) < 0) {
                isExpired = true;
            }
        }
        // Stays false when neither date is set, so such a ticket never expires under local
        // checking.
        return isExpired;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setErrorURL(String errorURL) {
        this.errorURL = errorURL;
    }

    public void setLoadURL(String loadURL) {
        this.loadURL = loadURL;
    }

    public void setStatus(State status) {
        this.status = status;
    }

    public void setHttpStatus(int httpStatus) {
        this.httpStatus = httpStatus;
    }

    public void setPurchasedAt(long purchasedAt) {
        this.purchasedAt = purchasedAt;
    }

    public void setValidFrom(long validFrom) {
        this.validFrom = validFrom;
    }

    public void setValidUntil(long validUntil) {
        this.validUntil = validUntil;
    }

    public void setTicketObjectType(TicketType ticketObjectType) {
        this.ticketObjectType = ticketObjectType;
    }

    public void setTicketObject(String ticketObject) {
        this.ticketObject = ticketObject;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public void setEntitlementStatus(EntitlementStatus entitlementStatus) {
        this.entitlementStatus = entitlementStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(name);
        out.writeString(info);
        out.writeString(price);
        out.writeString(loadURL);
        out.writeString(errorURL);
        // Calling toString on a null type or status throws here, so both must be set before a
        // ticket is parcelled.
        out.writeString(ticketObjectType.toString());
        out.writeString(ticketObject);
        out.writeString(status.toString());
        out.writeInt(httpStatus);
        out.writeLong(purchasedAt);
        out.writeLong(validFrom);
        out.writeLong(validUntil);
        // A null entitlement is written as a null string in its slot, which lets the reader
        // restore null instead of calling valueOf.
        out.writeString(entitlementStatus == null ? null : entitlementStatus.toString());
        out.writeString(bookingId);
    }

    public Ticket(Parcel in) {
        id = in.readString();
        name = in.readString();
        info = in.readString();
        price = in.readString();
        loadURL = in.readString();
        errorURL = in.readString();
        // valueOf reverses the toString written above. This works because these enums keep the
        // default toString, which is the constant name.
        ticketObjectType = TicketType.valueOf(in.readString());
        ticketObject = in.readString();
        status = State.valueOf(in.readString());
        httpStatus = in.readInt();
        purchasedAt = in.readLong();
        validFrom = in.readLong();
        validUntil = in.readLong();
        // Read from the same position it was written to, then mapped back to null when absent.
        String entitlement = in.readString();
        entitlementStatus = entitlement == null ? null : EntitlementStatus.valueOf(entitlement);
        bookingId = in.readString();
    }
}
