/*
 * Time units with their length in milliseconds, each derived from the one before, plus a lookup
 * from length to unit.
 */
package app.talnolor;

import java.util.HashMap;

public enum DurationUnit {
    SECOND(1000L),
    MINUTE(SECOND.millis * 60),
    HOUR(MINUTE.millis * 60),
    DAY(HOUR.millis * 24),
    WEEK(DAY.millis * 7),
    /**
     * A year here is 365 days of 86400000 ms each.
     */
    YEAR(DAY.millis * 365);

    public final long millis;

    /**
     * Filled once at class load. All six lengths differ, so no entry overwrites another; for
     * example, 60000 maps to MINUTE.
     */
    public static HashMap byMillis = new HashMap();

    static {
        DurationUnit[] allUnits = values();
        for (DurationUnit unit : allUnits) {
            byMillis.put(unit.millis, unit);
        }
    }

    private DurationUnit(long millis) {
        this.millis = millis;
    }
}
