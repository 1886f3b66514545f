/*
 * Holds the date constraints for one ticket and hands display and selection to a BaseInterval
 * picked by name. create reads the constraints from JSON: absolute min/max dates, days in past and
 * future, a weekday blacklist and semester-ticket flags. recalculate then turns semester data into
 * blocking periods, fixes the reference time and either initializes the interval or clears its
 * date when blocking periods cover the whole range. getMinCalendar and getMaxCalendar compute the
 * allowed range lazily and cache it, and createDialog wraps the interval's view in an Android
 * dialog. The interval calls back into this object through the public getters, so the interval
 * field must be set before most methods are used.
 */
package de.rendavia.mticket.view.dateslider;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.common.ServerTimeManager;
import de.rendavia.mticket.model.CalendarPeriod;
import de.rendavia.mticket.model.datefilter.AbsoluteDateFilter;
import de.rendavia.mticket.model.datefilter.BlacklistDateFilter;
import de.rendavia.mticket.model.datefilter.FilterChain;
import de.rendavia.mticket.model.datefilter.PeriodFilter;
import de.rendavia.mticket.model.datefilter.RelativeDateFilter;
import de.rendavia.mticket.model.manifest.KeyComparator;
import de.rendavia.mticket.model.manifest.ReverseValueComparator;
import de.rendavia.mticket.model.manifest.Semester;
import de.rendavia.mticket.model.manifest.SemesterBeginComparator;
import de.rendavia.mticket.view.dateslider.interval.BaseInterval;
import de.rendavia.mticket.view.dateslider.interval.DayInterval;
import de.rendavia.mticket.view.dateslider.interval.ImmediateInterval;
import de.rendavia.mticket.view.dateslider.interval.MinuteInterval;
import de.rendavia.mticket.view.dateslider.interval.MonthInterval;
import de.rendavia.mticket.view.dateslider.interval.MonthYearInterval;
import de.rendavia.mticket.view.dateslider.interval.QuarterHourInterval;
import de.rendavia.mticket.view.dateslider.interval.SemesterInterval;
import de.rendavia.mticket.view.dateslider.interval.WeekInterval;
import de.rendavia.mticket.view.viewtypes.ViewTypeDate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DateSlider {
    private static final SimpleDateFormat FORMAT = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss.SSS", Locale.ENGLISH);

    private Listener listener;
    private BaseInterval interval;
    private Calendar selectedDate;
    private long referenceTime;
    private String intervalName;
    /**
     * Lazily computed bounds; null means the next getMinCalendar or getMaxCalendar call recomputes
     * them, which is why the date setters reset these to null.
     */
    private Calendar minCalendar = null;
    private Calendar maxCalendar = null;
    /**
     * Zero-based weekdays, i.e. Calendar.DAY_OF_WEEK minus one, so Sunday is 0 and Saturday is 6.
     */
    private List<Integer> weekdayBlacklist = new ArrayList<Integer>(7);
    /**
     * Blocking periods; recalculate appends semester-derived entries to this same list, and
     * getManifestEntries exposes it.
     */
    private List<CalendarPeriod> periods = new ArrayList<CalendarPeriod>();
    private int daysInPast = 0;
    private int daysInFuture = 0;
    private Date minDate = null;
    private Date maxDate = null;
    private SemesterProvider semesterProvider = null;
    /**
     * Combines the four filters below in the order the constructor adds them.
     */
    private FilterChain calendarFilter = new FilterChain();
    private AbsoluteDateFilter rangeFilter = new AbsoluteDateFilter();
    private RelativeDateFilter daysFilter = new RelativeDateFilter();
    private PeriodFilter weekdayFilter = new PeriodFilter();
    private BlacklistDateFilter semesterFilter = new BlacklistDateFilter();
    private boolean semesterTicket;
    private boolean semesterInSemester;
    private boolean semesterInBreak;
    private int semesterType;
    private List<Semester> semesterPeriods;
    private Callback callback;
    /**
     * Static, so each create call overwrites the value for every DateSlider instance.
     */
    private static boolean semesterSupport;

    /**
     * referenceTime is fixed here and serves as "now" for every later range calculation.
     */
    private DateSlider(long now) {
        calendarFilter.addFilter(rangeFilter);
        calendarFilter.addFilter(daysFilter);
        calendarFilter.addFilter(weekdayFilter);
        calendarFilter.addFilter(semesterFilter);

        semesterTicket = false;
        semesterType = 0;
        semesterPeriods = Collections.emptyList();
        referenceTime = now;
    }

    /**
     * Clearing the cached calendar makes the new minimum apply on the next getMinCalendar call.
     */
    public void setMinDate(Date minDate) {
        this.minDate = minDate;
        minCalendar = null;
    }

    public Date getMaxDate() {
        return maxDate;

    }

    public void setMaxDate(Date maxDate) {
        this.maxDate = maxDate;
        maxCalendar = null;
    }

    /**
     * Only forwards the date to the interval, which decides how to apply it.
     */
    public void validateDate(Calendar date) {
        interval.setDate(date);
    }

    public void updateSelectedDate(Calendar date) {
        interval.setSelectedDate(date);
    }

    public boolean isSemesterInSemester() {
        return semesterInSemester;
    }

    public Date getMinDate() {
        return minDate;
    }

    /**
     * Converts daysInFuture into whole 31-day months plus leftover days, e.g. 40 days from 10 Jan
     * gives 1 month and 9 days, so 10 Feb and then 19 Feb. It then clears the time of day, caps
     * the result at maxDate and steps backwards past blacklisted weekdays.
     */
    public Calendar getMaxCalendar() {
        if (maxCalendar == null) {
            final int totalDaysInFuture = daysInFuture;
            final Date maxDate = this.maxDate;

            final Calendar max = Calendar.getInstance();
            max.setTimeInMillis(referenceTime);
            final int daysInMonth = 31;
            final int months = totalDaysInFuture / daysInMonth;
            final int days = totalDaysInFuture % daysInMonth;
            max.add(Calendar.MONTH, months);
            max.add(Calendar.DAY_OF_MONTH, days);
            interval.clearTimeOfDay(max);
            if (maxDate != null) {
                max.setTimeInMillis(Math.min(max.getTimeInMillis(), maxDate.getTime()));
            }
            skipBlockedDays(max, -1);

            maxCalendar = max;
        }
        return maxCalendar;
    }

    /**
     * Mirrors getMaxCalendar going backwards; with daysInPast 0 the minimum stays today at the
     * interval's hour of day, otherwise the time is cleared. The result is raised to minDate if
     * that is later, and blacklisted weekdays are skipped forwards.
     */
    public Calendar getMinCalendar() {
        if (minCalendar == null) {
            final int totalDaysInPast = daysInPast;
            final Date minDate = this.minDate;

            final Calendar min = Calendar.getInstance();
            min.setTimeInMillis(referenceTime);
            final int daysInMonth = 31;
            final int months = totalDaysInPast / daysInMonth;
            final int days = totalDaysInPast % daysInMonth;
            min.add(Calendar.MONTH, -months);
            min.add(Calendar.DAY_OF_MONTH, -days);
            if (totalDaysInPast == 0) {
                interval.applyHourOfDay(min);
            } else {
                interval.clearTime(min);
            }

            if (minDate != null) {
                min.setTimeInMillis(Math.max(min.getTimeInMillis(), minDate.getTime()));
            }
            skipBlockedDays(min, +1);

            minCalendar = min;
        }
        return minCalendar;

    }

    public int getDaysInPast() {
        return daysInPast;
    }

    public boolean isSemesterInBreak() {
        return semesterInBreak;
    }


    public void refreshSelectedDate() {
        interval.setSelectedDate(selectedDate);
    }

    /**
     * Expects a Calendar.DAY_OF_WEEK value from 1 to 7 and shifts it to match the zero-based
     * blacklist.
     */
    public boolean isWeekdayBlocked(int weekday) {
        int shiftedWeekday = weekday - 1;
        boolean isBlocked = this.weekdayBlacklist.contains(shiftedWeekday);
        return isBlocked;
    }

    public int getDaysInFuture() {
        return daysInFuture;
    }

    public boolean isSemesterTicket() {
        return semesterTicket;
    }

    public List<Semester> getSemesterPeriods() {
        return semesterPeriods;
    }

    /**
     * Uses the device clock rather than server time, a month-and-year interval and no constraints.
     */
    public static DateSlider createDefault() {
        long now = System.currentTimeMillis();
        DateSlider dateSlider = new DateSlider(now);
        dateSlider.interval = new MonthYearInterval(dateSlider);
        return dateSlider;
    }

    /**
     * When semesterTicket is set, semesterProvider must be set first, otherwise
     * loadSemesterPeriods throws IllegalStateException.
     */
    public void recalculate() {
        // if ticket has semester ticket set, calculate periods
        if (semesterTicket) {
            loadSemesterPeriods(semesterType);

            List<CalendarPeriod> blockingPeriods = periods;

            // exactly one flag in semester and in break is set: to be accounted
            if (semesterInSemester != semesterInBreak) {
                // if in semester, block all non-semester periods between min and maxDate
                if (semesterInSemester) {
                    // Inside semester: the gaps between semesters that fall within the allowed
                    // range become blocking periods.
                    Calendar min = getMinCalendar();
                    Calendar max = getMaxCalendar();
                    collectPeriods(semesterPeriods, min, max, blockingPeriods);
                }

                // if in break, block all semester periods
                if (semesterInBreak) {
                    // In break: every semester range itself becomes a blocking period.
                    for (Semester semester : semesterPeriods) {
                        blockingPeriods.add(semester.getRange());
                    }
                }
            }

        }

        // The days filter and the interval receive the same reference time, so both measure
        // relative days from one instant.
        daysFilter.setNow(referenceTime);
        interval.setTime(referenceTime);

        long minDay = getMinCalendar().getTimeInMillis();
        long maxDay = getMaxCalendar().getTimeInMillis();

        // check if the whole range is covered by blocking periods
        {
            boolean blocked = false;
            // A copy is sorted, so the order of the periods list is left as it was.
            ArrayList<CalendarPeriod> sortedPeriods = new ArrayList<>(periods);

            Collections.sort(sortedPeriods, new KeyComparator());
            // Each period that contains the current minDay moves minDay to that period's end.
            // Example: a period containing minDay ends on day 10, the next one contains day 10 and
            // ends on day 20, and maxDay is day 15, so minDay reaches 20, which is at least 15,
            // and the range is blocked.
            for (CalendarPeriod period : sortedPeriods) {
                if (period.containsTime(minDay)) {
                    minDay = period.getPeriodEnd().getTimeInMillis();
                    if (maxDay <= minDay) {
                        blocked = true;
                        break;
                    }
                }
            }

            if (!blocked) {
                // Runs the same check from the top: each period containing maxDay pulls it back to
                // that period's begin, until it meets minDay.
                Collections.sort(sortedPeriods, new ReverseValueComparator());
                for (CalendarPeriod period : sortedPeriods) {
                    if (period.containsTime(maxDay)) {
                        maxDay = period.getPeriodBegin().getTimeInMillis();
                        if (maxDay <= minDay) {
                            blocked = true;
                            break;
                        }
                    }
                }
            }

            // A fully blocked range leaves the interval with no date instead of an initial
            // selection.
            if (blocked) {
                // ticket is blocked entirely. fallback to void
                interval.setDate(null);
            } else {
                interval.initialize();
            }
        }
    }

    public void setSemesterProvider(SemesterProvider semesterProvider) {
        this.semesterProvider = semesterProvider;
    }

    public void setCallback(Callback callback)
    {
        this.callback = callback;
    }

    public Callback getCallback()
    {
        return callback;
    }

    /**
     * The dialog restores the selected date saved under "time" when it is recreated, and it builds
     * its content from the interval's view.
     */
    public Dialog createDialog(Context context) {
        Dialog dialog = new Dialog(context) {
            @Override
            public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);

                if (savedInstanceState != null) {
                    Calendar time = (Calendar) savedInstanceState.getSerializable("time");
                    if (time != null) {
                        interval.setDate(time);
                    }
                }

                // Content is set before updateTitle, which reads the interval's selected date for
                // the title.
                setContentView(interval.getView(getContext()));

                updateTitle();
            }

            @Override
            public Bundle onSaveInstanceState() {
                Bundle state = super.onSaveInstanceState();
                if (state == null) {
                    state = new Bundle();
                }
                state.putSerializable("time", interval.getSelectedDate());
                return state;
            }

            @Override
            public void onStart() {
                super.onStart();

                // Takes a copy of the selection when the dialog starts, so refreshSelectedDate can
                // later restore it even if the interval's calendar changes.
                selectedDate = Calendar.getInstance();
                selectedDate.setTimeInMillis(interval.getSelectedDate().getTimeInMillis());
            }
        };
        // The interval keeps the dialog so that updateTitle can set its title through
        // interval.getDialog.
        interval.setDialog(dialog);

        return dialog;
    }

    /**
     * The title is the interval's label for the current selection; nothing happens while no
     * interval is set.
     */
    public void updateTitle() {
        if(interval != null) {
            final Calendar selectedCalendar = interval.getSelectedDate();
            interval.getDialog().setTitle(interval.formatLabel(selectedCalendar));
        }
    }

    /**
     * Returns a copy with the interval's hour of day applied, or null when the interval is not
     * valid, so callers never change the interval's own calendar.
     */
    public Calendar currentIntervalDate() {
        Calendar calendar = null;
        if (interval.isValid()) {
            calendar = Calendar.getInstance();
            calendar.setTimeInMillis(interval.getCalendar().getTimeInMillis());
            interval.applyHourOfDay(calendar);
        }
        return calendar;
    }

    /**
     * Collects periods between min and max ignoring all semester periods and adds them to target
     * collection, modifying it
     */
    private void collectPeriods(List<Semester> semesterPeriods, Calendar min, Calendar max, Collection<CalendarPeriod> target) {
        // find non-semester periods, e.g. start of a second semester
        Calendar cursor = (Calendar) min.clone();
        // Steps day by day from min while the cursor is inside a semester, stopping at max; the
        // cursor ends on the first day of a gap.
        while (isInAnyPeriod(semesterPeriods, cursor) && cursor.before(max)) {
            cursor.add(Calendar.DAY_OF_MONTH, 1);
        }

        final Calendar nextBegin = (Calendar) cursor.clone();
        // The time is cleared only if the cursor moved, so a gap that starts at min keeps min's
        // own time.
        if (nextBegin.after(min)) {
            interval.clearTime(nextBegin);
        }

        // No gap begins before max, so nothing is added.
        if (nextBegin.after(max)) {
            return;
        }

        // find end of non-semester period
        while (!isInAnyPeriod(semesterPeriods, cursor) && cursor.before(max)) {
            cursor.add(Calendar.DAY_OF_MONTH, 1);
        }
        Calendar period_to = (Calendar) cursor.clone();
        if (period_to.before(max)) {
            interval.clearTimeOfDay(period_to);
        }

        // Keeps the collected period within the allowed range.
        if (period_to.after(max)) {
            period_to.setTime(max.getTime());
        }

        CalendarPeriod period = new CalendarPeriod(nextBegin, period_to);
        target.add(period);

        // Recursion continues from the start of the next semester, with one call for each gap
        // found before max.
        if (cursor.before(max)) {
            collectPeriods(semesterPeriods, cursor, max, target);
        }
    }

    /**
     * Linear scan that stops at the first matching semester; an empty list gives false.
     */
    private static boolean isInAnyPeriod(List<Semester> semesterPeriods, Calendar date) {
        boolean isInPeriod = false;
        for (Semester semester : semesterPeriods) {
            final long timeInMillis = date.getTimeInMillis();
            if (semester.getRange().containsTime(timeInMillis)) {
                isInPeriod = true;
                break;
            }
        }
        return isInPeriod;
    }

    public boolean isInSemesterPeriod(Calendar date) {
        return isInAnyPeriod(semesterPeriods, date);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Listener declares no methods, so the stored listener must be a ViewTypeDate or the cast
     * throws ClassCastException.
     */
    public void notifyListener(Calendar date) {
        if (listener != null) {
            ((ViewTypeDate) listener).onDateSelected(this, date);
        }
    }

    public String getIntervalName() {
        return intervalName;
    }

    /**
     * Acts only for semester tickets when the type really changes. The periods are loaded before
     * the type is stored, so if loading throws, semesterType keeps its old value. Returns whether
     * a change happened.
     */
    public boolean setSemesterType(int type) {
        boolean changed = semesterTicket && semesterType != type;
        if (changed) {

            loadSemesterPeriods(type);
            semesterType = type;
            interval.onResume();
        }
        return changed;
    }

    private void loadSemesterPeriods(int type) {
        if (semesterProvider == null) {
            throw new IllegalStateException("Semester provider not set");
        }

        // The provider's list is sorted in place, so it must be mutable.
        List<Semester> semesterPeriods = semesterProvider.getSemesters(type);
        Collections.sort(semesterPeriods, new SemesterBeginComparator());
        this.semesterPeriods = semesterPeriods;

    }

    public long getReferenceTime() {
        return referenceTime;
    }

    /**
     * The static semesterSupport flag is set first, and server time rather than the device clock
     * becomes the reference time.
     */
    public static DateSlider create(JsonObject json, boolean semesterSupport) {
        DateSlider.semesterSupport = semesterSupport;
        long now = ServerTimeManager.getServerTimeMillis();
        DateSlider dateSlider = new DateSlider(now);
        // With null JSON no interval is created and every constraint keeps its default.
        if(json != null) {
            {
                // The "interval" key must be present, since its value is read without a null
                // check.
                String intervalName = json.get("interval").getAsString();
                dateSlider.intervalName = intervalName;


                BaseInterval interval;
                // Names map to interval types; any name not listed falls back to a day interval
                // with a warning.
                if ("Sofort".equals(intervalName)) {
                    interval = new ImmediateInterval(dateSlider);
                } else if ("Zeitpunkt".equals(intervalName)) {
                    interval = new MinuteInterval(dateSlider);
                } else if ("Zeitpunkt Viertel".equals(intervalName)) {
                    interval = new QuarterHourInterval(dateSlider);
                } else if ("Tag".equals(intervalName)) {
                    interval = new DayInterval(dateSlider);
                } else if ("Woche".equals(intervalName)) {
                    interval = new WeekInterval(dateSlider);
                } else if ("Monat".equals(intervalName)) {
                    interval = new MonthInterval(dateSlider);
                } else if ("semester".equals(intervalName)) {
                    interval = new SemesterInterval(dateSlider);
                } else {
                    LogCat.w("ValidationDateSlider", "createIntervalImpl unknown interval=" + intervalName + ". Using fallback day");
                    interval = new DayInterval(dateSlider);
                }
                dateSlider.interval = interval;
            }

            // handle default time
            if (!GsonProvider.isJsonNullOrEmpty(json.get("default_time"))) {
                JsonElement defaultTimeElement = json.get("default_time");
                int defaultTime = 0;
                // A default_time that is not a number still sets an hour of day, namely 0.
                if (defaultTimeElement.isJsonPrimitive() && defaultTimeElement.getAsJsonPrimitive().isNumber()) {
                    defaultTime = json.get("default_time").getAsInt();
                }
                dateSlider.interval.setHourOfDay(defaultTime);
            }

            // Replaces the default empty blacklist; entries must be zero-based weekdays as
            // isWeekdayBlocked expects.
            if (!GsonProvider.isJsonNullOrEmpty(json.get("weekday_blacklist"))) {
                JsonArray weekdayBlacklistArray = json.get("weekday_blacklist").getAsJsonArray();
                List<Integer> blacklist = new ArrayList<Integer>();
                for (JsonElement elem : weekdayBlacklistArray) {
                    blacklist.add(elem.getAsInt());
                }
                dateSlider.weekdayBlacklist = blacklist;
            }

            if (!GsonProvider.isJsonNullOrEmpty(json.get("date_min"))) {
                String dateMinStr = json.get("date_min").getAsString();
                Date dateMin = null;
                try {
                    // Parsed in the device's default time zone; on a parse error minDate becomes
                    // null and the range filter's start is left unchanged.
                    dateMin = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(dateMinStr);
                } catch (ParseException ex) {
                    ex.printStackTrace();
                    dateMin = null;
                }
                dateSlider.minDate = dateMin;
                if (dateMin != null) {
                    dateSlider.rangeFilter.setStart(dateMin.getTime());
                }
            }

            if (!GsonProvider.isJsonNullOrEmpty(json.get("date_max"))) {
                String dateMaxStr = json.get("date_max").getAsString();
                Date dateMax = null;
                try {
                    // Same parsing and failure handling as date_min, applied to the range filter's
                    // end.
                    dateMax = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(dateMaxStr);
                } catch (ParseException ex) {
                    ex.printStackTrace();
                    dateMax = null;
                }
                dateSlider.maxDate = dateMax;
                if (dateMax != null) {
                    dateSlider.rangeFilter.setEnd(dateMax.getTime());
                }
            }


            // value is read but not used
            if (!GsonProvider.isJsonNullOrEmpty(json.get("calendrical_period_due_date"))) {
                json.get("calendrical_period_due_date").getAsInt();
            }

            // The value feeds both getMinCalendar and the relative days filter, and the cached
            // minimum is reset.
            if (!GsonProvider.isJsonNullOrEmpty(json.get("days_in_past"))) {
                int totalDaysInPast = json.get("days_in_past").getAsInt();
                dateSlider.daysInPast = totalDaysInPast;
                dateSlider.daysFilter.setDaysInPast(totalDaysInPast);
                dateSlider.minCalendar = null;
            }

            // Mirrors days_in_past for the upper bound and resets the cached maximum.
            if (!GsonProvider.isJsonNullOrEmpty(json.get("days_in_future"))) {
                int totalDaysInFuture = json.get("days_in_future").getAsInt();
                dateSlider.daysInFuture = totalDaysInFuture;
                dateSlider.daysFilter.setDaysInFuture(totalDaysInFuture);
                dateSlider.maxCalendar = null;
            }

            if (json.has("semesterticket")) {
                dateSlider.semesterTicket = json.get("semesterticket").getAsBoolean();
            } else {
                dateSlider.semesterTicket = false;
            }

            // The semester flags are read only for semester tickets; otherwise they stay false and
            // semesterType stays 0.
            if (dateSlider.semesterTicket) {
                if (json.has("semesterticket_in_semester")) {
                    dateSlider.semesterInSemester = json.get("semesterticket_in_semester").getAsBoolean();
                } else {
                    dateSlider.semesterInSemester = false;
                }

                if (json.has("semesterticket_in_break")) {
                    dateSlider.semesterInBreak = json.get("semesterticket_in_break").getAsBoolean();
                } else {
                    dateSlider.semesterInBreak = false;
                }

                if (json.has("semester_type")) {
                    dateSlider.semesterType = json.get("semester_type").getAsInt();
                }
            }
        }
        return dateSlider;
    }

    /**
     * Moves the calendar by delta days until its weekday is not blacklisted. It stops after at
     * most eight steps, so a blacklist of all seven days cannot loop forever.
     */
    private void skipBlockedDays(Calendar calendar, int delta) {

        if (weekdayBlacklist != null) {
            int retries = 0;
            while (weekdayBlacklist.contains(calendar.get(Calendar.DAY_OF_WEEK) - 1)) {
                calendar.add(Calendar.DAY_OF_MONTH, delta);
                retries++;
                if (retries > 7) {
                    break;
                }
            }
        }
    }

    public static BaseInterval getInterval(DateSlider dateSlider) {
        return dateSlider.interval;
    }

    public static Calendar getSelectedDate(DateSlider dateSlider) {
        return dateSlider.selectedDate;
    }

    public static Calendar getIntervalTime(DateSlider dateSlider) {
        return dateSlider.interval.getSelectedDate();
    }

    /**
     * Stores the given calendar itself without copying it and returns it unchanged.
     */
    public static Calendar setSelectedDate(DateSlider dateSlider, Calendar calendar) {
        dateSlider.selectedDate = calendar;
        return calendar;
    }

    /**
     * before and after are strict, so a date equal to either bound counts as inside the range and
     * gives 0.
     */
    public int compareToRange(Calendar c) {
        if (c == null)
            throw new NullPointerException("cal == null");

        if (c.after(getMaxCalendar()))
            return 1;
        else if (c.before(getMinCalendar()))
            return -1;
        return 0;
    }

    public List<CalendarPeriod> getManifestEntries() {
        return periods;
    }

    /**
     * Semester mode needs both the static support flag from create and an interval that reports a
     * range.
     */
    public boolean isSemesterMode() {
        return semesterSupport && interval.hasRange();
    }

    /**
     * @return 0 if the interval is not valid, 1 for a single date, 2 in semester mode
     */
    public int getIntervalState() {
        if (!interval.isValid()) {
            return 0;
        } else if (!isSemesterMode()) {
            return 1;
        } else {
            return 2;
        }
    }

    public String formatDate(Context context, Date date) {
        return interval.formatDate(context, date);
    }

    /**
     * Has no methods; it is only stored and returned by setCallback and getCallback.
     */
    public interface Callback {

    }

    public interface Listener {
    }

}
