/*
 * Tabs of a station table, each with a string value that toString returns and that BY_NAME maps
 * back to the constant.
 */
package app.talnolor;

import java.util.HashMap;

public enum StationTableTab {

    DEPARTURE("DEPARTURE"), ARRIVAL("ARRIVAL"), INFO("INFO"), STATION_BOARD("STATION_BOARD"), ;

    public static final HashMap<Object, StationTableTab> BY_NAME = new HashMap<>();

    static {
        for (StationTableTab tab : values()) {
            BY_NAME.put(tab.value, tab);
        }
    }

    public final String value;

    StationTableTab(String value) {
        this.value = value;
    }

    public String toString() {
        return this.value;
    }
}
