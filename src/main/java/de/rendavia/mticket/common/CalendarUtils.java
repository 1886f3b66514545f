/*
 * Adjusts the Calendar fields listed after a given field, from year down to millisecond, either
 * toward the middle of their current ranges or to their minimums. The start field and every field
 * before it stay unchanged, and a start field outside the list changes nothing.
 */
package de.rendavia.mticket.common;

import java.util.Calendar;

public class CalendarUtils {
    private static final int[] timeFields = {
            Calendar.YEAR,
            Calendar.MONTH,
            Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY,
            Calendar.MINUTE,
            Calendar.SECOND,
            Calendar.MILLISECOND,
    };

    public static void centerFieldsAfter(Calendar cal, int startField) {
        boolean distributeEven = true;
        boolean isAfter = false;

        for (int field : CalendarUtils.timeFields) {
            if (!isAfter) {
                if (field == startField) {
                    isAfter = true;
                }
            } else if (distributeEven) {
                int minValue = cal.getActualMinimum(field);
                int maxValue = cal.getActualMaximum(field);

                cal.set(field, (maxValue + minValue) / 2);

                // Centering stops after the first field with an even count of values. For example,
                // with startField DAY_OF_MONTH, HOUR_OF_DAY has 24 values and becomes (23+0)/2 =
                // 11, and minute, second and millisecond then take their minimum, 0.
                if (((maxValue - minValue + 1) % 2) == 0) {
                    distributeEven = false;
                }
            } else {
                cal.set(field, cal.getActualMinimum(field));
            }
        }
    }

    public static void minimizeFieldsAfter(Calendar cal, int startField) {
        boolean isAfter = false;

        for (int field : CalendarUtils.timeFields) {
            if (!isAfter) {
                if (field == startField) {
                    isAfter = true;
                }
            } else {
                cal.set(field, cal.getActualMinimum(field));
            }
        }
    }
}
