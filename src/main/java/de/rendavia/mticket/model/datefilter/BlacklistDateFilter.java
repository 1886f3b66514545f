/*
 * A date filter that keeps a list of integer entries and a Calendar instance for reuse, both
 * created along with the object.
 */
package de.rendavia.mticket.model.datefilter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BlacklistDateFilter extends DateFilter {

    private final List<Integer> mBlacklist = new ArrayList<>();

    private final Calendar mTempCalendar = Calendar.getInstance();

}
