/*
 * Carries the dot-row settings, read from snake_case JSON keys through @SerializedName, while
 * fields without the annotation use their Java name as key. A missing number reads as 0 and a
 * missing colour as null, and nothing here checks ranges.
 */
package de.rendavia.mticket.model.ticket;

import com.google.gson.annotations.SerializedName;

/** A row of dots of which one, moving at the given speed, is highlighted. */
public class SecurityDotsContent extends TicketHeaderContent {

    private int count;
    private int distance;
    private int speed;
    @SerializedName("size_default")
    private int sizeDefault;
    @SerializedName("size_active")
    private int sizeActive;
    /**
     * Colours are kept as the JSON strings; this class neither parses nor validates them.
     */
    @SerializedName("color_default")
    private String colorDefault;
    @SerializedName("color_active")
    private String colorActive;
    @SerializedName("direction_reversed")
    private boolean directionReversed;

    /**
     * A count of 0 from absent JSON is returned unchanged, so callers must handle an empty row.
     */
    public int getCount() {
        return count;
    }

    public int getDistance() {
        return distance;
    }

    /** Milliseconds per step. */
    public int getSpeed() {
        return speed;
    }

    public int getSizeDefault() {
        return sizeDefault;
    }

    public int getSizeActive() {
        return sizeActive;
    }

    public String getColorDefault() {
        return colorDefault;
    }

    public String getColorActive() {
        return colorActive;
    }

    public boolean isDirectionReversed() {
        return directionReversed;
    }
}
