/*
 * Holds the journeys shown in one station board entry and turns them into text: buildText lays out
 * a time span, message icons and attributes for each journey in turn, while getStationName and
 * getPlatformText describe the selected one. The departure flag picks departure or arrival data
 * throughout, selectedIndex marks the selected journey, realtime switches the time format through
 * setRealtime, and day decides which journeys get the not-on-day symbol. buildText also sets
 * hasMessages as a side effect and never clears it.
 */
package app.talnolor;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.Platform;
import de.talnolor.data.Stop;
import de.talnolor.utils.GeneralStationTableUtils;
import de.talnolor.utils.TalnolorTextUtils;
import de.talnolor.utils.ImageUtils;
import de.talnolor.utils.RealtimeFormatter;
import de.talnolor.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class StationBoardItemInfo {

    @NonNull
    public final Context context;

    public CharSequence stationNameText;
    public ArrayList<JourneyDetails> journeys = new ArrayList<>();
    public boolean departure = true;
    public boolean realtime;
    public int maxIconHeight;
    public final int attributeIconHeight;
    /**
     * Index into journeys of the selected one; values out of range are allowed and handled by each
     * reader.
     */
    public int selectedIndex;
    public boolean showDelayed;
    /**
     * Set to true by buildText once any journey has a message icon; it is never reset there, so it
     * stays true across later builds.
     */
    public boolean hasMessages = false;
    /**
     * Reference day for buildText; journeys not on it get the not-on-day symbol appended to their
     * time.
     */
    public CalendarDate day;
    /** Set when the entry's messages are shown in their compact form; its description then says so once. */
    public boolean messagingCompact;

    public final RealtimeFormatter formatter;

    public StationBoardItemInfo(@NonNull Context context) {
        this.context = context;
        maxIconHeight = context.getResources().getDimensionPixelSize(R.dimen.haf_stationtable_prodicon_maxheight);
        attributeIconHeight = GeneralStationTableUtils.getAttributIconHeight(context);

        // The formatter keeps its settings across builds; setRealtime changes its delayed time
        // format later.
        formatter = new RealtimeFormatter(context);
        formatter.setShowCancelation(true);
        formatter.setRtIconResId(R.drawable.haf_rt_stboard);
    }

    /**
     * Key under which MessageMappingRegistry looks up the message mapping used by buildText; not
     * final, so a subclass can use its own mapping.
     */
    @NonNull
    public String getLogTag() {
        return "StationBoardJourneyInfo";
    }

    /**
     * No line limit and no ellipsis by default; both methods may be overridden.
     */
    public int getMaxLines() {
        return Integer.MAX_VALUE;
    }

    @Nullable
    public TextUtils.TruncateAt getEllipsize() {
        return null;
    }

    @Nullable
    public final String getStationName() {
        JourneyDetails details = getSelectedJourney();
        if (details == null) {
            return null;
        }
        // The selected stop's name is formatted into the departure or arrival description string.
        String stationName = details.getStop().getLocation().getName();
        int descriptionResource = departure ? R.string.haf_descr_departure_station : R.string.haf_descr_arrival_station;
        return context.getResources().getString(descriptionResource, stationName);
    }

    @Nullable
    public final String getPlatformText() {
        JourneyDetails journeyDetails = getSelectedJourney();
        if (journeyDetails == null) {
            return null;
        }
        Stop stop = journeyDetails.getStop();
        if (stop == null) {
            return null;
        }
        // Picks the platform for the current direction; formatting is left to StringUtils.
        Platform platformName = departure ? stop.getDeparturePlatform() : stop.getArrivalPlatform();
        return StringUtils.formatPlatform(context, platformName, R.string.haf_descr_platform);
    }

    /**
     * Return one of the journeys. If the selected index is not between 0 and journeys.size(), the first journey is returned. Returns null if journeys is empty.
     */
    @Nullable
    public final JourneyDetails getSelectedJourney() {
        if (journeys.isEmpty()) {
            return null;
        }
        boolean isValidIndex = selectedIndex >= 0 && selectedIndex < journeys.size();
        JourneyDetails details = isValidIndex ? journeys.get(selectedIndex) : journeys.get(0);
        return details;
    }

    @NonNull
    public final SpannableStringBuilder buildText(TextPaint textPaint, int textWidth) {
        JourneyDetails journeyDetails;
        Stop stop;
        int time;
        int rtTime;
        boolean hasApproxDelay;
        boolean isCanceled;
        int delayColor;
        List<Message> messageList;
        List<Drawable> iconList;
        Spannable timeSpan;

        SpannableStringBuilder finalSpan = new SpannableStringBuilder();

        // Sum of the measured widths of the journeys appended so far; only used when textPaint is
        // given.
        int calculatedTextWidth = 0;

        for (int i = 0; i < journeys.size(); i++) {
            SpannableStringBuilder journeySpan = new SpannableStringBuilder();

            if (i != 0) {
                // separate the journeys with spaces
                journeySpan.append("     ");
            }
            journeyDetails = journeys.get(i);

            // The registry mapping keyed by getLogTag decides which messages of the stop become
            // icons for this journey.
            AttributeSorter attributeSorter = new AttributeSorter(MessageMappingRegistry.getInstance(context).get(getLogTag()));
            messageList = attributeSorter.provide(journeyDetails.getStop());

            iconList = new ArrayList<>(messageList.size());
            for (Message message : messageList) {
                iconList.add(ImageUtils.getMessageIconByType(context, message));
            }
            for (Drawable drawable : iconList) {
                // Each icon is bounded to a square of attributeIconHeight, the same height used
                // for the attributes appended later.
                drawable.setBounds(0, 0, attributeIconHeight, attributeIconHeight);
            }

            stop = journeyDetails.getStop();

            time = departure ? stop.getDepartureTime() : stop.getArrivalTime();
            rtTime = departure ? stop.getRtDepartureTime() : stop.getRtArrivalTime();
            hasApproxDelay = departure ? stop.hasDepartureApproxDelay() : stop.hasArrivalApproxDelay();
            isCanceled = departure ? stop.isDepartureCanceled() : stop.isArrivalCanceled();
            delayColor = departure ? stop.getDepartureDelayColor() : stop.getArrivalDelayColor();

            // The formatter's reference day is set from this journey's date before its times are
            // formatted.
            formatter.setCountdownReferenceDays(journeyDetails.getDate().getDayNumber());
            // Realtime mode shows a countdown, otherwise a clock time; both get the scheduled and
            // realtime times, the approximate-delay and cancellation flags and the delay color.
            if (realtime) {
                timeSpan = formatter.getFormattedCountdown(time, rtTime, hasApproxDelay, isCanceled, delayColor);
            } else {
                timeSpan = formatter.getFormattedTime(time, rtTime, hasApproxDelay, isCanceled, delayColor);
            }

            SpannableStringBuilder textSpan = new SpannableStringBuilder(timeSpan);
            // Bold only for a valid selectedIndex; unlike getSelectedJourney there is no fallback
            // to the first journey, so an out-of-range index bolds nothing.
            if (selectedIndex >= 0 && selectedIndex < journeys.size() && i == selectedIndex) {
                textSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, textSpan.length(), 0);
            }

            // A journey not on day gets the not-on-day symbol after its time; otherwise an empty
            // string is appended.
            boolean showDate = !GeneralStationTableUtils.isOnDay(journeyDetails, day, departure);
            textSpan.append(showDate ? GeneralStationTableUtils.getIsNotOnDaySymbol(context) : "");

            journeySpan.append(TalnolorTextUtils.getTextWithImages(textSpan, iconList));

            if (iconList.size() != 0) {
                hasMessages = true;
            }

            CharSequence attributes = GeneralStationTableUtils.getAttributes(journeyDetails, context, attributeIconHeight);

            if (attributes != null) {
                journeySpan.append(attributes);
            }

            // Journeys are added whole and in order while their total measured width, separator
            // included, stays within textWidth; the first that does not fit ends the loop, so
            // shorter ones after it are dropped too. Example: textWidth 300 and widths 120, 120,
            // 80 keep two, since 240 + 80 = 320 > 300. If the first journey alone is too wide the
            // result is empty, and hasMessages has already been set for the journey that did not
            // fit.
            if (textPaint != null) {
                float currentWidth = Layout.getDesiredWidth(journeySpan, textPaint);
                if (calculatedTextWidth + currentWidth <= textWidth) {
                    finalSpan.append(journeySpan);
                    calculatedTextWidth += currentWidth;
                } else {
                    break;
                }
            } else {
                // Without textPaint every journey is appended, whatever its width.
                finalSpan.append(journeySpan);
            }
        }

        return finalSpan;
    }

    /**
     * The formatter is reconfigured only when the value changes; since realtime starts false, a
     * first call with false leaves the formatter as the constructor set it.
     */
    public final void setRealtime(boolean rtCountdown) {
        if (realtime != rtCountdown) {
            realtime = rtCountdown;
            if (realtime) {
                this.formatter.setDelayedTimeFormat(MainConfig.DelayedTimeFormat.REAL_ICON);
            } else {
                this.formatter.setDelayedTimeFormat(MainConfig.instance.getDelayedTimeFormat());
                // Only the clock-time branch sets the station table delay color resource;
                // switching to countdown keeps whatever was set before.
                this.formatter.setDelayColorResource("stationtable");
            }
        }
    }
}
