/*
 * A date filter defined by a number of days before and after a reference time, mNow. The cached
 * earliest and latest bounds depend on all three values, so each setter clears mCalculated to mark
 * those bounds as out of date.
 */
package de.rendavia.mticket.model.datefilter;

import java.util.Calendar;

public class RelativeDateFilter extends DateFilter {
    private int mDaysInPast = 0;
    private int mDaysInFuture = 0;

    private long mLatest;
    private long mEarliest;

    private final Calendar mCalendar = Calendar.getInstance();

    private long mNow;

    private boolean mCalculated = false;

    public void setDaysInFuture(int mDaysInFuture) {
        this.mDaysInFuture = mDaysInFuture;
        mCalculated = false;
    }

    public void setNow(long now) {
        mNow = now;
        mCalculated = false;
    }

    public void setDaysInPast(int mDaysInPast) {
        this.mDaysInPast = mDaysInPast;
        mCalculated = false;
    }

}
