/*
 * Header description parsed from JSON: a type, one global SummaryHeaderLayout, per-state layouts
 * for valid, warn, future, invalid and two return-trip states, and a warn time. It implements
 * WarnTimeProvider, so it can serve as TicketContent's header, and all of its fields are exposed
 * only through getters.
 */
package de.rendavia.mticket.model.ticket;

import com.google.gson.annotations.SerializedName;

public class TicketHeaderData implements WarnTimeProvider {


    private String type = "";
    private SummaryHeaderLayout global;
    private SummaryHeaderLayout valid = null;
    private SummaryHeaderLayout warn = null;
    private SummaryHeaderLayout future = null;
    private SummaryHeaderLayout invalid = null;
    /**
     * SerializedName maps the snake_case JSON keys onto these camelCase fields, so changing the
     * key strings would stop existing data from filling them.
     */
    @SerializedName("return_trip_activation_pending")
    private SummaryHeaderLayout returnTripActivationPending = null;
    @SerializedName("return_trip_valid")
    private SummaryHeaderLayout returnTripValid = null;
    /**
     * Stays 120 when the JSON has no warn_time, because Gson keeps initializer values when it
     * builds through the no-arg constructor.
     */
    @SerializedName("warn_time")
    private int warnTime = 120;

    public SummaryHeaderLayout getFuture() {
        return future;
    }

    public SummaryHeaderLayout getGlobal() {
        return global;
    }

    public SummaryHeaderLayout getInvalid() {
        return invalid;
    }

    public SummaryHeaderLayout getReturnTripActivationPending() {
        return returnTripActivationPending;
    }

    public SummaryHeaderLayout getReturnTripValid() {
        return returnTripValid;
    }

    public SummaryHeaderLayout getValid() {
        return valid;
    }

    public SummaryHeaderLayout getWarn() {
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
