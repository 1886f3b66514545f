package de.rendavia.mticket.model.ticket;

import com.google.gson.annotations.SerializedName;

/**
 * Header with state layouts; warn_time defaults to 120 when the JSON does not set it.
 */
public class TicketHeaderData implements WarnTimeProvider {


    private String type = "";
    private TicketHeaderLayout2 global;
    private TicketHeaderLayout2 valid = null;
    private TicketHeaderLayout2 warn = null;
    private TicketHeaderLayout2 future = null;
    private TicketHeaderLayout2 invalid = null;
    /**
     * The JSON name differs from the field name, so keep the annotation when renaming.
     */
    @SerializedName("return_trip_activation_pending")
    private TicketHeaderLayout2 returnTripActivationPending = null;
    @SerializedName("return_trip_valid")
    private TicketHeaderLayout2 returnTripValid = null;
    @SerializedName("warn_time")
    private int warnTime = 120;

    public TicketHeaderLayout2 getFuture() {
        return future;
    }

    public TicketHeaderLayout2 getGlobal() {
        return global;
    }

    public TicketHeaderLayout2 getInvalid() {
        return invalid;
    }

    public TicketHeaderLayout2 getReturnTripActivationPending() {
        return returnTripActivationPending;
    }

    public TicketHeaderLayout2 getReturnTripValid() {
        return returnTripValid;
    }

    public TicketHeaderLayout2 getValid() {
        return valid;
    }

    public TicketHeaderLayout2 getWarn() {
        return warn;
    }

    @Override
    public String toString() {
        return "TicketHeader2{" +
                "type='" + type + '\'' +
                ", global=" + global +
                ", valid=" + valid +
                ", warn=" + warn +
                ", future=" + future +
                ", invalid=" + invalid +
                ", returnTripActivationPending=" + returnTripActivationPending +
                ", returnTripValid=" + returnTripValid +
                ", warnTime=" + warnTime +
                '}';
    }

    @Override
    public int getWarnTime() {
        return warnTime;
    }
}
