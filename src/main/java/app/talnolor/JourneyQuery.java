package app.talnolor;

import androidx.annotation.Nullable;

import de.talnolor.data.GeoRect;
import de.talnolor.data.Journey;
import de.talnolor.data.Location;
import de.talnolor.data.TalnolorDataTypes;

/**
 * A query for journeys: by name (journey match), or by area (a bounding box, or a ring of radius metres
 * around a location) with the journey positions at a date (journey geo position). Filters: one journey,
 * the journeys of one connection, stations, products, attributes.
 */
public class JourneyQuery {
    /** The journey name searched for (the match input). */
    public String name;
    public Location location;
    public CalendarDate date;
    /** Leave the time, or the date, of date out of the request. */
    public boolean omitTime;
    public boolean omitDate;
    public GeoRect boundingBox;
    /** Radius around location in metres; 0 or less for no limit. */
    public int radius;
    /** Most journeys to return; 0 or less for the server's default. */
    public int maxJourneys;
    public Journey journey;
    public Connection connection;
    public String stations;
    public String attributeFilter;
    /** Lines to show only (the live map's line filter), or null. */
    public String lineFilter;
    /** Length and step of the movement period, both in seconds; used only when both are set. */
    public int perSize;
    public int perStep;
    public TalnolorDataTypes.ZugPosMode zugPosMode;
    private String products;
    private boolean arrivalTime;
    private boolean fallback;

    @Nullable
    public String getInput() {
        return name;
    }

    @Nullable
    public String getProducts() {
        return products;
    }

    public void setProducts(@Nullable String products) {
        this.products = products;
    }

    /**
     * Sets the date of the query; with omitTime only its day counts.
     */
    public void setDateTime(@Nullable CalendarDate date, boolean omitTime) {
        this.date = date;
        this.omitTime = omitTime;
    }

    /** The date is that of an arrival rather than a departure. */
    public boolean isArrivalTime() {
        return arrivalTime;
    }

    public void setArrivalTime(boolean arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    /** No reference stop was known, so the query falls back to the journey's name alone. */
    public boolean isFallback() {
        return fallback;
    }

    public void setFallback(boolean fallback) {
        this.fallback = fallback;
    }
}
