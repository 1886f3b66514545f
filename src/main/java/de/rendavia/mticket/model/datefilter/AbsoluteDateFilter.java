/*
 * Holds a start and an end instant as long values, each set to -1 until its setter runs.
 */
package de.rendavia.mticket.model.datefilter;

public class AbsoluteDateFilter extends DateFilter {
    private long mStart = -1;
    private long mEnd = -1;

    public void setEnd(long mEnd) {
        this.mEnd = mEnd;
    }

    public void setStart(long mStart) {
        this.mStart = mStart;
    }
}
