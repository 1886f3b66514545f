package de.talnolor.utils;

import de.talnolor.data.Stop;

import app.talnolor.Connection;
import app.talnolor.ConnectionSection;
import app.talnolor.ExtendedJourney;
import app.talnolor.StopList;

import java.util.ArrayList;

/**
 * Calculates progress values that distribute the stops of a line.
 */
public class ProgressProvider {

    /**
     * Index that stands for the last stop of a section
     */
    public static final int LAST_INDEX = - 1;

    /**
     * All stops of the added sections in order
     */
    public final ArrayList points;
    /**
     * Start index and primary flag of each added section, in the order of points.
     */
    public final ArrayList sections;
    /**
     * Cache of the last calculated progress value
     */
    public int lastProgress;

    /**
     * Set once the last calculated progress reached the end of its section
     */
    public boolean complete;

    /**
     * Realtime progress
     */
    public int progress;

    /**
     * If true, stops without arrival and departure time are left out
     */
    public final boolean useServerProgress;

    /**
     * Initialize a new provider of progression values.
     */
    public ProgressProvider(boolean useServerProgress) {
        this.useServerProgress = useServerProgress;
        points = new ArrayList();
        sections = new ArrayList();
        lastProgress = - 1;
        complete = false;
    }

    /**
     * Adds the stops of the given stop sequence as a new primary section.
     *
     * @param from The stop sequence to be appended
     */
    public final synchronized void addSection(StopList from) {
        // Must run before this section's stops are added, since it uses the current point count as
        // the section offset.
        updateProgress(from);

        sections.add(new SectionInfo(points.size(), true));

        // stops without times are skipped if configured
        for (int index = 0; index < from.getStopCount(); index++) {
            Stop intermediary = from.getStop(index);
            // With the flag set, a stop is kept if it has either an arrival or a departure time.
            if (!useServerProgress || intermediary.getArrivalTime() >= 0
                    || intermediary.getDepartureTime() >= 0) {
                points.add(intermediary);
            }
        }


        // Each added section overwrites the realtime progress; a missing realtime info resets it
        // to 0.
        progress = from.getProgress();
    }

    /**
     * Adds the stops of all sections of the given connection.
     *
     * @param connection The connection to be entered
     */
    public void addConnection(Connection connection) {
        for (int index = 0; index < connection.getSectionCount(); index++) {
            if (connection.getSection(index) instanceof StopList) {
                addSection((StopList) connection.getSection(index));
            } else {
                ConnectionSection section = connection.getSection( index );

                synchronized( this )
                {
                    this.sections.add(
                            new SectionInfo(
                                    this.points.size(),
                                    section instanceof ExtendedJourney
                            )
                    );

                    // Non-stop-list sections add two points, first stop then last stop.
                    points.add(section.getFirstStop());
                    points.add(section.getLastStop());
                }
            }
        }

    }

    /**
     * Finds the progress value for the selected stop.
     *
     * @param section Index of the section the stop is located in
     * @param index   Index of the stop within the section, or -1 for the last stop
     * @return The progress value of the stop, or -1 if unknown
     */
    public final synchronized int getProgressAt(int section, int index) {
        if (section < 0 || section >= sections.size()) {
            return -1;
        }

        int position;
        if (index == LAST_INDEX) {
            // For the last stop, the position is one before the next section's start, or the last
            // point overall for the final section.
            position = (section == sections.size() - 1 ? points.size() : ((SectionInfo) sections.get(section + 1)).startIndex) - 1;
        } else {
            position = ((SectionInfo) sections.get(section)).startIndex + index;
        }

        // An index beyond the section is not checked and yields a progress in a later section.
        return toProgress(position);
    }

    /**
     * Clears all the progress work
     */
    public synchronized void clear() {
        points.clear();
        sections.clear();
        lastProgress = - 1;
        complete = false;
    }

    /**
     * Determine whether the section containing this point is primary (or secondary).
     *
     * @param station The index of the point as in the list
     * @return true if the point in a primary section, false otherwise
     */
    public final boolean getSectionFlag(int station) {
        int index;
        // Scans from the last section down to the first whose start is at or before the station,
        // stopping at section 0. The list must hold at least one section.
        for (index = sections.size(); --index > 0
                && ((SectionInfo) sections.get(index)).startIndex > station; ) {
            // search from the last section
        }

        return ((SectionInfo) sections.get(index)).isPrimary;
    }

    /**
     * Calculate an updated progress value from the realtime data of the given StopList.
     *
     * @param from The stop sequence from which the realtime progress is to be calculated
     */
    public final void updateProgress(StopList from) {
        if (from.getBaseStopIndex() >= 0 && from.getProgress() >= 0) {
            // keep an earlier progress value unless its section was completed
            if (lastProgress >= 0 && !complete) {
                return;
            }

            // progress of the current stop
            lastProgress = toProgress(points.size() + from.getBaseStopIndex());

            // add the realtime progress (percent) towards the next stop
            if (lastProgress >= 0) {
                // Percent is scaled to stop units; 50 percent adds 5000, half a stop.
                lastProgress += from.getProgress() * 10000 / 100;
            }

            // mark as complete only if the last stop is reached
            complete = lastProgress >= toProgress(points.size() + from.getStopCount() - 1);
        }
    }

    public void update() {
    }

    /**
     * Query the last calculated progress value. One stop corresponds to 10000.
     *
     * @return the progress value or -1, if this is unknown.
     */
    public int getProgress() {
        return lastProgress;
    }

    /**
     * Converts a stop index into a progress value.
     *
     * @param value Raw value
     * @return The progress value, or -1 for a negative index
     */
    public static int toProgress(int value) {
        // A negative index gives -1, the unknown progress.
        if (value < 0) {
            return -1;
        }

        // One stop is 10000; stop 3 gives 30000. Indices above about 214748 overflow.
        return value * 10000;
    }

    /**
     * Infos of a track
     */
    public static class SectionInfo {

        /**
         * True if the route is a main line
         */
        public final boolean isPrimary;

        /**
         * Index of the first point of the section in the list of points
         */
        public final int startIndex;

        public SectionInfo(int startIndex, boolean isPrimary) {
            this.startIndex = startIndex;
            this.isPrimary = isPrimary;
        }
    }
}
