package app.talnolor;

/**
 * Arithmetic on the stop times of the journey-planning results: hhmm, with each further day
 * adding 2400 (2530 is 01:30 on the next day).
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    /**
     * Minutes from {@code other} to {@code time}: positive when {@code time} is later, so
     * difference(realtime, planned) is the delay.
     */
    public static int difference(int time, int other) {
        return toMinutes(time) - toMinutes(other);
    }

    private static int toMinutes(int time) {
        return (time / 2400) * 1440 + ((time % 2400) / 100) * 60 + time % 100;
    }
}
