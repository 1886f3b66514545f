package de.talnolor.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import de.talnolor.common.R;
import de.talnolor.data.JourneyPropertyList;
import de.talnolor.data.Stop;

import app.talnolor.Attribute;
import app.talnolor.CalendarDate;
import app.talnolor.EntryAggregationUtils;
import app.talnolor.JourneyDetails;
import app.talnolor.TimeUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Helpers of the departure board entries: the day a journey's stop time falls on, the journey's
 * attribute icons and the time order of grouped entries. Stop times are hhmm with 2400 per
 * further day, counted from the journey's date.
 */
public final class GeneralStationTableUtils {

    private GeneralStationTableUtils() {
    }

    /** Height in pixels of the attribute icons shown behind a board entry's time. */
    public static int getAttributIconHeight(@NonNull Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.haf_stationtable_attribute_icon_height);
    }

    /**
     * Whether the journey's departure (or arrival) at the board's stop is on the given day; true
     * when the day or the journey's date is not known.
     */
    public static boolean isOnDay(@NonNull JourneyDetails journey, @Nullable CalendarDate day, boolean departure) {
        CalendarDate date = journey.getDate();
        Stop stop = journey.getStop();
        if (day == null || date == null || stop == null) {
            return true;
        }
        int time = departure ? stop.getDepartureTime() : stop.getArrivalTime();
        int dayOffset = time >= 0 ? time / 2400 : 0;
        return date.getDayNumber() + dayOffset == day.getDayNumber();
    }

    /** The mark behind the time of a journey that is not on the board's day. */
    @NonNull
    public static String getIsNotOnDaySymbol(@NonNull Context context) {
        return context.getString(R.string.haf_stationtable_not_on_day_symbol);
    }

    /**
     * The icons of the journey's attributes that have one (drawable haf_attr_&lt;id&gt;), each
     * iconHeight square, or null when none has an icon.
     */
    @Nullable
    public static CharSequence getAttributes(@NonNull JourneyDetails journey, @NonNull Context context, int iconHeight) {
        JourneyPropertyList<Attribute> attributes = journey.getAttributes();
        if (attributes == null) {
            return null;
        }
        List<Drawable> icons = new ArrayList<>();
        for (int i = 0; i < attributes.size(); i++) {
            Attribute attribute = attributes.get(i).getItem();
            int res = attribute.getId() == null ? 0
                    : GraphicUtils.getDrawableResByName(context, "haf_attr_" + attribute.getId().toLowerCase());
            Drawable icon = res != 0 ? ContextCompat.getDrawable(context, res) : null;
            if (icon != null) {
                icon.setBounds(0, 0, iconHeight, iconHeight);
                icons.add(icon);
            }
        }
        if (icons.isEmpty()) {
            return null;
        }
        SpannableStringBuilder text = new SpannableStringBuilder(" ");
        text.append(TalnolorTextUtils.getTextWithImages("", icons));
        return text;
    }

    /**
     * The index of the first of the journeys (in board order) that has not left (arrived) yet at
     * the board's stop, by its realtime time where known; 0 when all have.
     */
    public static int getNextBestTimeEntry(@NonNull List<JourneyDetails> journeys, boolean departure) {
        CalendarDate now = new CalendarDate();
        for (int i = 0; i < journeys.size(); i++) {
            JourneyDetails journey = journeys.get(i);
            Stop stop = journey.getStop();
            int realtime = departure ? stop.getRtDepartureTime() : stop.getRtArrivalTime();
            int time = realtime >= 0 ? realtime : (departure ? stop.getDepartureTime() : stop.getArrivalTime());
            if (journey.getDate() == null || time < 0) {
                continue;
            }
            CalendarDate at = new CalendarDate(journey.getDate(), time % 2400);
            at.addDays(time / 2400);
            if (at.compareTo(now) >= 0) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Orders grouped board entries by the time of their first journey at the board's stop:
     * departure or arrival, the realtime one when asked and known.
     */
    public static final class EntryAggregationTimeComparator implements Comparator<EntryAggregationUtils.EntryAggregation> {
        private boolean departure = true;
        private boolean useRealtime;

        public void setDeparture(boolean departure) {
            this.departure = departure;
        }

        public void setUseRealtime(boolean useRealtime) {
            this.useRealtime = useRealtime;
        }

        @Override
        public int compare(EntryAggregationUtils.EntryAggregation a, EntryAggregationUtils.EntryAggregation b) {
            JourneyDetails first = a.getFirstJourney();
            JourneyDetails second = b.getFirstJourney();
            CalendarDate dayA = first.getDate();
            CalendarDate dayB = second.getDate();
            int days = dayA != null && dayB != null ? dayA.getDayNumber() - dayB.getDayNumber() : 0;
            return days * 1440 + TimeUtils.difference(time(first.getStop()), time(second.getStop()));
        }

        private int time(Stop stop) {
            int planned = departure ? stop.getDepartureTime() : stop.getArrivalTime();
            int realtime = departure ? stop.getRtDepartureTime() : stop.getRtArrivalTime();
            return useRealtime && realtime >= 0 ? realtime : Math.max(planned, 0);
        }
    }
}
