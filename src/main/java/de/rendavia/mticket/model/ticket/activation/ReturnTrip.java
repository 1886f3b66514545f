/*
 * Read-only return-trip data mapped from the JSON keys duration, button_text and max_validity_end,
 * with no setters.
 */
package de.rendavia.mticket.model.ticket.activation;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class ReturnTrip {

    private long duration;

    @SerializedName("button_text")
    private String buttonText;

    @SerializedName("max_validity_end")
    private Date maxValidityEnd;

    public String getButtonText() {
        return buttonText;
    }

    public long getDuration() {
        return duration;
    }

    public Date getMaxValidityEnd() {
        return maxValidityEnd;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ReturnTrip)) return false;

        ReturnTrip that = (ReturnTrip) other;

        // Only duration and buttonText count; maxValidityEnd plays no part in equals or hashCode.
        if (duration != that.duration) return false;
        return buttonText != null ? buttonText.equals(that.buttonText) : that.buttonText == null;
    }

    @Override
    public int hashCode() {
        int result = buttonText != null ? buttonText.hashCode() : 0;
        // Folds the 64-bit duration into an int by XOR of its upper and lower halves; duration
        // 2^32 gives 1 ^ 0 in the low word, so 1.
        result = 31 * result + (int) (duration ^ (duration >>> 32));
        return result;
    }
}
