package de.talnolor.utils;

import de.talnolor.data.Stop;

import app.talnolor.AppConstants;
import app.talnolor.CalendarDate;

/**
 * Progressprovider based on stop times
 */
public class TimedProgressProvider extends ProgressProvider {

    /**
     * Create a new TimedProgressProvider.
     */
    public TimedProgressProvider(boolean useServerProgress) {
        super(useServerProgress);
    }

    /**
     * Gets the time in seconds of a stop
     *
     * @param i   The index in the point list
     * @param arr true for arrival, false for departure
     * @return The seconds, -1 if not present
     */
    public final int getRemainingSeconds(int i, boolean arr) {
        // A negative stop time means that stop has no time of this kind.
        int time = AppConstants.getStopTime((Stop) points.get(i), arr);
        if (time < 0) {
            return -1;
        }
        // The stop time is taken relative to the progress date and converted from milliseconds to
        // epoch seconds.
        return (int) (new CalendarDate(progress, time).getMillis() / 1000);
    }

    @Override
    public void update() {
        CalendarDate current_time = new CalendarDate();
        // -1 means there is no progress; it stays so when there are fewer than two points.
        int progress = -1;

        // Holds the lock while reading points so they cannot change during the scan.
        synchronized (this) {
            if (points.size() < 2) {
                // fewer than two points
                progress = -1;
            } else {

                int i;
                int sec_next;
                int sec_prev;

                // find the first point with an arrival time, if none set to before departure
                for (i = 0; i < points.size(); i++) {
                    if (AppConstants.getStopTime((Stop) points.get(i), true) >= 0) {
                        // sth found
                        break;
                    }
                }
                // With no arrival time at any point, progress is placed at the first point.
                if (i >= points.size()) {
                    // nothing found
                    progress = ProgressProvider.toProgress(0);
                } else {

                    // initialize sec_next
                    sec_next = getRemainingSeconds(i, false);
                    int sec_current = (int) (current_time.getMillis() / 1000);

                    int last_location = 0;

                    // Moves along timed stops until the current time lies before a stop or between
                    // two stops.
                    while (i < points.size()) {
                        // Only flagged points move the reported position; unflagged ones keep the
                        // last flagged index.
                        if (getSectionFlag(i)) {
                            last_location = i;
                        }
                        progress = ProgressProvider.toProgress(last_location);

                        sec_prev = getRemainingSeconds(i, true);

                        if (sec_current <= sec_prev || sec_current <= sec_next) {
                            // current node not yet passed
                            break;
                        }

                        int next = i + 1;
                        for (; next < points.size(); next++) {
                            if (AppConstants.getStopTime((Stop) points.get(next), false) >= 0) {
                                break;
                            }
                        }
                        // Past the last stop that has a departure time, progress is pinned to the
                        // last point.
                        if (next >= points.size()) {
                            // after current node and no future stop found => train has arrived
                            progress = ProgressProvider.toProgress(points.size() - 1);
                            break;
                        }

                        sec_next = getRemainingSeconds(next, false);
                        if (sec_next > sec_prev && sec_current < sec_next) {
                            // next node found and inbetween current_time
                            if (getSectionFlag(i)) {
                                // Linear interpolation: with prev 100 s, next 200 s and now 150 s,
                                // progress moves halfway toward the next point.
                                progress += (sec_current - sec_prev) * (ProgressProvider.toProgress(next) - progress) / (sec_next - sec_prev);
                            }
                            break;
                        }

                        i = next;

                    }
                }
            }
        }
        // end of synchronized

        this.lastProgress = progress;
    }

}
