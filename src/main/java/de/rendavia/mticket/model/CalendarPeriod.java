/*
 * Represents a time span from a begin Calendar to an end Calendar and answers whether an
 * epoch-millisecond instant falls inside it. Equality and hashing compare both endpoints and count
 * two null endpoints as equal, so instances can be used as map keys or deduplicated.
 */
package de.rendavia.mticket.model;

import java.util.Calendar;

public class CalendarPeriod {

    private Calendar mPeriodBegin;
    private Calendar mPeriodEnd;

    @SuppressWarnings("unused")
    public CalendarPeriod() {}

    public CalendarPeriod(Calendar periodBegin, Calendar periodEnd) {
        mPeriodBegin = periodBegin;
        mPeriodEnd = periodEnd;
    }

    /**
     * The span is half-open: an instant equal to the begin is inside, one equal to the end is not,
     * so two back-to-back periods sharing a boundary never both contain it. Both endpoints must be
     * non-null here.
     */
    public boolean containsTime(long time) {
        return (time >= mPeriodBegin.getTimeInMillis() && time < mPeriodEnd.getTimeInMillis());
    }

    public Calendar getPeriodBegin() {
        return mPeriodBegin;
    }

    public Calendar getPeriodEnd() {
        return mPeriodEnd;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Compares exact classes rather than using instanceof, so a subclass instance never equals
        // a CalendarPeriod and equals stays symmetric.
        if (CalendarPeriod.class != obj.getClass()) {
            return false;
        }
        CalendarPeriod other = (CalendarPeriod) obj;
        if (mPeriodBegin == null) {
            if (other.mPeriodBegin != null) {
                return false;
            }
        } else if (!mPeriodBegin.equals(other.mPeriodBegin)) {
            return false;
        }
        if (mPeriodEnd == null) {
            if (other.mPeriodEnd != null) {
                return false;
            }
        } else if (!mPeriodEnd.equals(other.mPeriodEnd)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Null endpoints contribute 0, matching equals, which treats two null endpoints as equal.
        result = prime * result + ((mPeriodBegin == null) ? 0 : mPeriodBegin.hashCode());
        result = prime * result + ((mPeriodEnd == null) ? 0 : mPeriodEnd.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Prints each endpoint through getTime(), so unlike equals this needs both endpoints to be
        // non-null.
        return new StringBuilder().append("CalendarPeriod [mPeriodBegin=").append(mPeriodBegin.getTime()).append(", mPeriodEnd=")
                .append(mPeriodEnd.getTime()).append("]").toString();
    }

}
