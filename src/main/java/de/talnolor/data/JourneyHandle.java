/*
 * Base class for a journey identifier whose subclasses supply the source kind and a data string,
 * and optionally a reference date and stop. equals and hashCode are final here, so every subclass
 * compares handles the same way: by exact class, data string and the key of the reference date.
 */
package de.talnolor.data;

import app.talnolor.CalendarDate;

public abstract class JourneyHandle {
    public abstract SourceType getSource();

    public abstract String getData();

    /**
     * Returns null by default, meaning the handle has no reference date; subclasses may override
     * it.
     */
    public CalendarDate getReferenceDate() {
        return null;
    }

    public Stop getReferenceStop() {
        return null;
    }

    /**
     * The source type and the reference stop play no part in equality.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        JourneyHandle that = (JourneyHandle) o;

        String data = getData();
        String thatData = that.getData();
        // Two null data strings count as equal, while a null and a non-null string do not.
        if (data != null ? !data.equals(thatData) : thatData != null) {
            return false;
        }

        CalendarDate referenceDate = getReferenceDate();
        CalendarDate thatReferenceDate = that.getReferenceDate();
        // Dates are compared only by getKey, so distinct date objects with the same key match. A
        // null date never equals a non-null one.
        if (referenceDate != null
                ? thatReferenceDate == null || referenceDate.getKey() != thatReferenceDate.getKey()
                : thatReferenceDate != null) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        String data = getData();
        int result = data != null ? data.hashCode() : 0;
        CalendarDate referenceDate = getReferenceDate();
        // Uses the same fields as equals, combined with the usual factor of 31, so equal handles
        // hash alike. A missing data string or date contributes 0.
        result = 31 * result + (referenceDate != null ? referenceDate.getKey() : 0);
        return result;
    }

    @Override
    public String toString() {
        return getData();
    }

    public enum SourceType {
        HCI, KERNEL, UNKNOWN
    }

}
