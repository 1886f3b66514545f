/*
 * Wraps the optional return_trip JSON object; hasReturnTrip tells whether that key produced a
 * value, and equality defers to ReturnTrip.
 */
package de.rendavia.mticket.model.ticket.activation;

import com.google.gson.annotations.SerializedName;

public class TicketActivation {

    @SerializedName("return_trip")
    private ReturnTrip returnTrip;

    public boolean hasReturnTrip() {
        // Check this before getReturnTrip, which returns null when there is no return trip.
        return returnTrip != null;
    }

    public ReturnTrip getReturnTrip() {
        return returnTrip;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TicketActivation)) return false;

        TicketActivation that = (TicketActivation) other;

        return returnTrip != null ? returnTrip.equals(that.returnTrip) : that.returnTrip == null;

    }

    @Override
    public int hashCode() {
        return returnTrip != null ? returnTrip.hashCode() : 0;
    }
}
