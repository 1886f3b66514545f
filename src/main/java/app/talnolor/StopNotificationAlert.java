package app.talnolor;

import android.content.Context;

import androidx.annotation.NonNull;

import de.talnolor.data.Platform;
import de.talnolor.data.Stop;
import de.talnolor.spf.R;
import de.talnolor.utils.RealtimeFormatter;
import de.talnolor.utils.StringUtils;

public final class StopNotificationAlert {
    private static final String PARAM_SEPERATOR = "#=#";
    public String text;
    public String title;
    public String reconstructionKey;
    public String sectionTitle;
    public CalendarDate time;
    public boolean isFirst;
    public boolean departure;
    public int interval;
    public int sectionIndex;
    public boolean isInterchange;
    public boolean isEnabled;
    public Reminder.ReminderType alertType;

    /**
     * @param context        the context needed to load resources
     * @param con            the connection, that the alert is based on
     * @param secIdx         the sectionIndex
     * @param isDeparture    is the notification for a departure or arrival alert
     * @param interval       the alert interval in minutes
     * @param isRealtime     use the realtime times of the stop if available
     * @param isFirstSection is the alert for the first section of a connection
     * @param isLast         is the alert for the last section of a connection
     * @param alertType      the type of the alert
     */
    public StopNotificationAlert(Context context, Connection con, int secIdx, boolean isDeparture, int interval, boolean isFirst, boolean isEnabled, boolean isRealtime, boolean isFirstSection, boolean isLast, Reminder.ReminderType alertType) {
        // An out-of-range section index leaves every field at its default, so title stays null and
        // serialize() throws.
        if (con.getSectionCount() > secIdx) {
            ConnectionSection sec = con.getSection(secIdx);
            this.departure = isDeparture;
            this.interval = interval;
            // Only ExtendedJourney sections count as interchanges; any other section type is
            // stored as false.
            this.isInterchange = sec instanceof ExtendedJourney;
            this.sectionIndex = secIdx;
            this.isFirst = isFirst;
            this.reconstructionKey = con.getReconstructionKey();
            this.sectionTitle = con.getChecksum();
            this.isEnabled = isEnabled;
            this.alertType = alertType;
            // Title and text come from the same builder, short form first and long form (with
            // platform) second.
            if (isDeparture) {
                this.time = resolveTime(con, sec, isDeparture, isRealtime);
                this.title = buildDepartureText(context, false, isFirstSection, con, secIdx, this.interval);
                this.text = buildDepartureText(context, true, isFirstSection, con, secIdx, this.interval);
            } else {
                this.time = resolveTime(con, sec, isDeparture, isRealtime);
                this.title = buildArrivalText(context, false, isLast, con, secIdx, this.interval);
                this.text = buildArrivalText(context, true, isLast, con, secIdx, this.interval);
            }
        }
    }

    public static String buildArrivalText(Context context, boolean longformat, boolean isLast, Connection con, int secIdx, int interval) {
        int i;
        ConnectionSection sec = con.getSection(secIdx);
        Stop arSt = sec.getArrivalStop();
        // The time line uses the nominal time plus a delay suffix, not the realtime time itself.
        String arTmText = formatStopTimeLine(context, con.getDate().getDayIndex(), arSt.getRtArrivalTime(), arSt.getArrivalTime(), arSt.hasArrivalApproxDelay(), arSt.getArrivalPlatform(), longformat);
        String arStopText = arSt.getLocation().getName();
        // init with default values, if no interchange section found
        String deJourney = "";
        String deStopText = "";
        String deTmText = "";
        String deDest = "";
        // search interchange section
        ExtendedJourney nextExtJny = null;
        // Only the first ExtendedJourney after this section is used; walk or other sections in
        // between are skipped.
        for (i = secIdx + 1; i < con.getSectionCount(); i++) {
            ConnectionSection nextSec = con.getSection(i);
            if (nextSec instanceof ExtendedJourney) {
                nextExtJny = (ExtendedJourney) nextSec;
                break;
            }
        }
        if (nextExtJny != null) {
            deJourney = nextExtJny.getName();
            Stop deSt = nextExtJny.getDepartureStop();
            deTmText = formatStopTimeLine(context, con.getDate().getDayIndex(), deSt.getRtDepartureTime(), deSt.getDepartureTime(), deSt.hasDepartureApproxDelay(), deSt.getDeparturePlatform(), longformat);
            deDest = nextExtJny.getDestination();
            String deStopName = nextExtJny.getDepartureStop().getLocation().getName();
            // The different-stop hint appears only when the connecting departure stop name differs
            // from the arrival stop name.
            if (arStopText.compareTo(deStopName) != 0) {
                deStopText = " " + context.getResources().getString(R.string.haf_notification_different_stop, deStopName);
            }
        }
        int id = isLast ? (longformat ? R.string.haf_notification_last_arrival_long : R.string.haf_notification_last_arrival) : (longformat ? R.string.haf_notification_arrival_long : R.string.haf_notification_arrival);
        // Argument order must match the placeholders of all four arrival strings; interval is the
        // last argument.
        return context.getResources().getString(id, arStopText, arTmText, deJourney, deStopText, deTmText, deDest, interval);
    }

    /**
     * Build the Text for the departure notification
     *
     * @param context    Android Context needed to load resources
     * @param longFormat should the long text be built
     * @param isFirst    is this the first section of the connection? if so have a special text for iv
     * @param con        for which conn build he text
     * @param secIdx     which section in the connection
     * @param interval   the alert interval in minutes
     * @return the built text
     */
    public static String buildDepartureText(Context context, boolean longFormat, boolean isFirst, Connection con, int secIdx, int interval) {
        ConnectionSection sec = con.getSection(secIdx);
        Stop depSt = sec.getDepartureStop();
        String txtDep = formatStopTimeLine(context, con.getDate().getDayIndex(), depSt.getRtDepartureTime(), depSt.getDepartureTime(), depSt.hasDepartureApproxDelay(), depSt.getDeparturePlatform(), longFormat);

        // This needs the context to resolve the section name into text.
        String secName = StringUtils.getConSectionHeaderText(context, sec);
        String stName = depSt.getLocation().getName();
        // finalDest is the arrival of the whole connection, not of this section.
        String finalDest = con.getArrivalStop().getLocation().getName();

        int id;
        if (isFirst) {
            // IvGisObject sections use their own first-departure text whatever longFormat is; the
            // short first text reuses the plain departure string.
            id = sec instanceof IvGisObject ? R.string.haf_notification_first_departure_iv :
                    ( longFormat ?  R.string.haf_notification_first_departure_long : R.string.haf_notification_departure);
        } else {
            id = longFormat ?  R.string.haf_notification_departure_long : R.string.haf_notification_departure;
        }
        // All three departure strings take the same five arguments in this order.
        return context.getResources().getString(id, secName, stName, txtDep, interval, finalDest);
    }

    public static String formatStopTimeLine(Context context, int baseDate, int rtTime, int nominalTime, boolean hasApproxDelay, Platform plt, boolean longFormat) {
        CalendarDate mcal = new CalendarDate(baseDate, nominalTime);
        String tm = StringUtils.getNiceTime(context, mcal);
        RealtimeFormatter rtf = new RealtimeFormatter(context);
        String delayText = rtf.getDelayAsString(rtTime, nominalTime, hasApproxDelay);
        // The delay is appended only when the formatter returns text, e.g. "12:05" becomes "12:05
        // +3".
        String newTm = tm + (delayText.length() > 0 ? (" " + delayText) : "");
        if (longFormat) {
            String platformText = StringUtils.formatPlatform(context, plt, R.string.haf_descr_platform);
            // The platform is only appended in long format and only when it formats to non-empty
            // text.
            newTm += (platformText.length() > 0 ? ", " + platformText : "");
        }
        return newTm;
    }

    /**
     * returns the correct time to based on the conn, section and isRealtime
     */
    @NonNull
    public static CalendarDate resolveTime(Connection conn, ConnectionSection conSec, boolean isDeparture, boolean isRealtime) {
        CalendarDate ret;
        if (isDeparture) {
            Stop dest = conSec.getDepartureStop();
            // A negative realtime value means no realtime exists, so the nominal time is used even
            // when isRealtime is set.
            if (dest.getRtDepartureTime() >= 0 && isRealtime) {
                ret = conn.getDate().withTime(dest.getRtDepartureTime());
            } else {
                ret = conn.getDate().withTime(dest.getDepartureTime());
            }
        } else {
            Stop src = conSec.getArrivalStop();
            if (src.getRtArrivalTime() >= 0 && isRealtime) {
                ret = conn.getDate().withTime(src.getRtArrivalTime());
            } else {
                ret = conn.getDate().withTime(src.getArrivalTime());
            }
        }
        return ret;
    }

    /**
     * serializs these notification data as String
     *
     * @return the serialized notification data
     */
    public final String serialize() {
        // Title is null when the constructor skipped an out-of-range section; such an alert cannot
        // be stored.
        if (title == null) {
            throw new IllegalArgumentException("name was null! StopNotificationManager cannot store alert without name!");
        }
        // serialize the values
        String data = "";
        // Field order is the storage format; the parsing constructor reads by position, so
        // reordering breaks stored alerts.
        String[] serializedFields = {
                title,
                text,
                time.format(false),
                (departure ? "1" : "0"),
                String.valueOf(interval),
                (isInterchange ? "1" : "0"),
                String.valueOf(sectionIndex),
                (isFirst ? "1" : "0"),
                (isEnabled ? "1" : "0"),
                reconstructionKey,
                alertType.toString(),
                sectionTitle
        };
        for (String f : serializedFields) {
            // The separator goes between fields, not before the first, e.g. "a#=#b#=#c".
            if (data.length() > 0)
                data = ChannelTypeUtil.concatString(data, PARAM_SEPERATOR);
            data = StringBuilderFactory.newStringBuilder(data).append(f).toString();
        }
        return data;
    }

    public StopNotificationAlert(String rawData) {
        // A title or text containing "#=#" would shift every later field by one position.
        String[] fields = rawData.split(PARAM_SEPERATOR);
        // parse the separated list
        for (int i = 0; i < fields.length; i++) {
            // Fields missing from shorter data keep their defaults; extra fields are ignored.
            switch (i) {
                case 0: this.title = fields[i]; break;
                case 1: this.text = fields[i]; break;
                case 2: {
                    String timeText = fields[i];
                    this.time = CalendarDate.Parser.parse(timeText);
                    break;
                }
                case 3: this.departure = "1".equals(fields[i]); break;
                // parseInt throws NumberFormatException on a non-numeric field and aborts the
                // whole parse.
                case 4: this.interval = Integer.parseInt(fields[i]); break;
                case 5: this.isInterchange = "1".equals(fields[i]); break;
                case 6: this.sectionIndex = Integer.parseInt(fields[i]); break;
                case 7: this.isFirst = "1".equals(fields[i]); break;
                case 8: this.isEnabled = "1".equals(fields[i]); break;
                case 9: this.reconstructionKey = fields[i]; break;
                // valueOf throws if the stored name is not a current ReminderType constant.
                case 10: this.alertType = Reminder.ReminderType.valueOf(fields[i]); break;
                case 11: this.sectionTitle = fields[i]; break;
                default: break;
            }
        }
    }
}
