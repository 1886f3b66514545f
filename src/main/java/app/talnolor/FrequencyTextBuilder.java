/*
 * Builds styled text listing the departure times of a journey and of the other journeys in its
 * frequency, with the next upcoming one in bold. collectDepartures pairs each journey with its
 * first stop, findNextDepartureIndex picks the first pair whose stop time is not before now, and
 * buildFrequencyText formats each time with the shared RealtimeFormatter. It then prefixes a line
 * naming the next journey and can append platform text from buildPlatformText.
 */
package app.talnolor;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.data.Journey;
import de.talnolor.data.Platform;
import de.talnolor.data.Stop;
import de.talnolor.spf.R;
import de.talnolor.utils.DateTimeUtils;
import de.talnolor.utils.RealtimeFormatter;
import de.talnolor.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public final class FrequencyTextBuilder implements FrequencyTextProvider {
    @NonNull
    public Context context;
    @NonNull
    public RealtimeFormatter formatter;

    public FrequencyTextBuilder(@NonNull Context context) {
        this.context = context;
        formatter = new RealtimeFormatter(context);
    }

    @NonNull
    public SpannableStringBuilder buildFrequencyText(@Nullable ExtendedJourney journeyWrapper, boolean showPlatform) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (journeyWrapper != null) {
            // Index 0 is the wrapper's own journey with its first stop, and frequency journeys
            // follow in list order.
            ArrayList entries = collectDepartures(journeyWrapper);
            // Falls back to 0 when every departure is already past, so the first entry is then the
            // one shown bold and named in the header.
            int nextIndex = findNextDepartureIndex(journeyWrapper.getDate().getDays(), entries);
            SpannableStringBuilder departureTimes = new SpannableStringBuilder();
            for (int i = 0; i < entries.size(); i++) {
                // The divider goes only between times, never before the first one.
                if (departureTimes.length() > 0) {
                    departureTimes.append(context.getString(R.string.haf_frequency_alternative_divider));
                }
                Stop stop = (Stop) ((Pair) entries.get(i)).second;
                int plannedDepTime = stop.getDepartureTime();
                int rtDepTime = stop.getRtDepartureTime();
                boolean approxDelay = stop.hasDepartureApproxDelay();
                boolean cancelled = stop.isDepartureCanceled();
                formatter.setCountdownReferenceDays(journeyWrapper.getDate().getDays());
                Spannable time = formatter.getFormattedTime(
                        plannedDepTime,
                        rtDepTime,
                        approxDelay,
                        cancelled,
                        stop.getDepartureDelayColor());
                if (i == nextIndex) {
                    // Bold spans the whole formatted time of the next departure. With
                    // INCLUSIVE_EXCLUSIVE, text inserted at its start would take the style, but
                    // text inserted at its end would not.
                    time.setSpan(new StyleSpan(Typeface.BOLD), 0, time.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                departureTimes.append(time);
            }
            // collectDepartures always returns at least the wrapper entry here, so this only skips
            // the header when every formatted time came out empty.
            if (departureTimes.length() > 0) {
                // The header names the journey of the next departure, which is not always the
                // wrapper's own journey.
                sb.append(context.getString(R.string.haf_kids_navigate_enter_station_additional_text_line_1, ((Journey) ((Pair) entries.get(nextIndex)).first).getName()));
                sb.append(departureTimes);
                if (showPlatform) {
                    // The platform comes from the next departure's stop, not from the first
                    // entry's stop.
                    Spanned platformText = buildPlatformText(((Stop) ((Pair) entries.get(nextIndex)).second).getDeparturePlatform());
                    if (platformText != null) {
                        // A null platform text leaves no trailing newline.
                        sb.append('\n').append(platformText);
                    }
                }
            }
        }
        return sb;
    }

    /**
     * Returns null for a missing platform. Otherwise it puts the long platform id and the display
     * name into an HTML string resource and parses the result into styled text.
     */
    @Nullable
    public Spanned buildPlatformText(Platform platform) {
        if (platform == null) {
            return null;
        }
        String longPlatformId = StringUtils.getLongIdForPlatform(platform).get(context).toString();
        String platformName = platform.getDisplayName();
        return Html.fromHtml(context.getString(R.string.haf_kids_navigate_enter_station_additional_text_line_3, longPlatformId, platformName));
    }

    /**
     * Walks the entries in order and returns the first whose stop time on referenceDate compares
     * as not earlier than the current time. For times 08:00, 08:30 and 09:00 checked at 08:15, it
     * returns 1. It returns 0 when none qualify or the list is empty.
     */
    public static int findNextDepartureIndex(int referenceDate, @NonNull ArrayList entries) {
        for (int i = 0; i < entries.size(); i++) {
            Stop stop = (Stop) ((Pair) entries.get(i)).second;
            CalendarDate departureDate = new CalendarDate(
                    referenceDate,
                    AppConstants.getStopTime(stop, true));
            if (departureDate.compareWith(DateTimeUtils.newDateTime(), false) >= 0) {
                return i;
            }
        }
        return 0;
    }

    @NonNull
    public static ArrayList collectDepartures(@Nullable ExtendedJourney journeyWrapper) {
        ArrayList entries = new ArrayList<>();
        if (journeyWrapper != null) {
            entries.add(new Pair(journeyWrapper, journeyWrapper.getFirstStop()));
            Frequency frequency = journeyWrapper.getFrequency();
            if (frequency != null && frequency.getJourneys() != null) {
                List<Journey> journeys = frequency.getJourneys();
                for (int i = 0; i < journeys.size(); i++) {
                    Journey journey = journeys.get(i);
                    StopList stops = journey.getAllStops();
                    if (stops != null && stops.getStopCount() != 0) {
                        entries.add(new Pair(journey, stops.getStop(0)));
                    }
                }
            }
        }
        return entries;
    }

}
