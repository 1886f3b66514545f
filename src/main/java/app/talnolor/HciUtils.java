package app.talnolor;

import androidx.annotation.Nullable;

import de.talnolor.data.GeoRect;
import de.talnolor.hci.model.HCIColor;
import de.talnolor.hci.model.HCICoord;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIConSection;
import de.talnolor.hci.model.HCIGeoRect;
import de.talnolor.hci.model.HCIHimMessage;
import de.talnolor.hci.model.HCIIcon;
import de.talnolor.hci.model.HCIMessage;
import de.talnolor.hci.model.HCIServiceDays;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Helpers for reading HCI answers: index lookups in the lists of HCICommon, messages, times and
 * dates.
 */
public final class HciUtils {

    private HciUtils() {
    }

    /**
     * @return the element at the index, or null when the list or index is missing or out of range
     */
    @Nullable
    public static Object getElement(@Nullable List<?> list, @Nullable Integer index) {
        return HciModelUtilsKt.itemAtOrNull(list, index);
    }

    /**
     * Same lookup as {@link #getElement}.
     */
    @Nullable
    public static Object getByIndex(@Nullable List<?> list, @Nullable Integer index) {
        return getElement(list, index);
    }

    /**
     * Adds the remark messages of an HCI message list to a message list, in their order.
     */
    public static void addMessages(List<? super ListItemMessage> messages, @Nullable List<HCIMessage> msgL,
                                   HCICommon common, boolean global, @Nullable String contextName) {
        ArrayList<ListItemMessage> converted = new ArrayList<>();
        HciModelUtilsKt.addAllSectionMessages(converted, msgL, common, global, contextName);
        messages.addAll(converted);
    }

    /**
     * Adds the messages of a journey (remarks) to a message list, after those already there.
     */
    public static void addJourneyMessages(List<? super ListItemMessage> messages, @Nullable List<HCIMessage> msgL,
                                          HCICommon common, boolean global, @Nullable String productName) {
        addMessages(messages, msgL, common, global, productName);
    }

    /**
     * A HIM message of the common list as a list message of the product it concerns. The HCI model
     * of HIM messages carries no texts yet, so only the product context is kept.
     */
    public static ListItemMessage createHimMessage(HCIHimMessage himMessage, HCICommon common, @Nullable String productName) {
        return new ListItemMessage(null, null, null, null, false, productName);
    }

    /**
     * @return the colour of the icon at the index of common.icoL, 0 when there is none
     */
    public static int getIconColor(HCICommon common, @Nullable Integer iconIndex) {
        HCIIcon icon = (HCIIcon) getElement(common.getIcoL(), iconIndex);
        return icon == null ? 0 : HciModelUtilsKt.toColorInt(icon.getBg());
    }

    /**
     * Parses an HCI time ("HHmmss", or "ddHHmmss" with a day offset) to the app's time of day
     * (hours * 100 + minutes; hours past 23 for the following days).
     *
     * @return the time, or -1 when it is missing or no time
     */
    public static int parseTime(@Nullable String time) {
        if (time == null || (time.length() != 6 && time.length() != 8)) {
            return -1;
        }
        try {
            int days = 0;
            String hms = time;
            if (time.length() == 8) {
                days = Integer.parseInt(time.substring(0, 2));
                hms = time.substring(2);
            }
            int hours = Integer.parseInt(hms.substring(0, 2));
            int minutes = Integer.parseInt(hms.substring(2, 4));
            return (days * 24 + hours) * 100 + minutes;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Parses an HCI date ("yyyyMMdd").
     */
    @Nullable
    public static CalendarDate parseDate(@Nullable String date) {
        return DataUtils.parseDate(date);
    }

    /**
     * The element at an index of an HCI list; a null or bad index throws.
     */
    public static Object getItemAt(List<?> list, @Nullable Integer index) {
        return list.get(index);
    }

    /**
     * Adds the messages of a journey whose stop range (fIdx..tIdx of the whole journey) reaches
     * into a section: the offset shifts the journey's stop indexes to the section's, so messages
     * that end before the section's first stop are left out.
     */
    public static void addMessagesWithOffset(List<? super ListItemMessage> messages, @Nullable List<HCIMessage> msgL,
                                             HCICommon common, boolean global, @Nullable String contextName, int offset) {
        if (msgL == null) {
            return;
        }
        ArrayList<HCIMessage> inSection = new ArrayList<>();
        for (HCIMessage msg : msgL) {
            if (msg.getTIdx() == null || msg.getTIdx() + offset >= 0) {
                inSection.add(msg);
            }
        }
        addMessages(messages, inSection, common, global, contextName);
    }

    /**
     * The operation days of a journey in the timetable period fpB..fpE.
     */
    public static OperationDay createOperationDay(HCIServiceDays days, @Nullable String fpB, @Nullable String fpE) {
        return HciModelUtilsKt.toOperationDay(days, fpB, fpE);
    }

    /**
     * An HCI duration ("HHmmss" or "ddHHmmss") in minutes; -1 when it is missing.
     */
    public static int parseDuration(@Nullable String duration) {
        int time = parseTime(duration);
        return time < 0 ? -1 : time / 100 * 60 + time % 100;
    }

    /**
     * An HCI duration in minutes, as {@link #parseDuration}.
     */
    public static int toInt(@Nullable String duration) {
        return parseDuration(duration);
    }

    /**
     * An HCI colour as an ARGB int; 0 for none.
     */
    public static int parseColor(@Nullable HCIColor color) {
        return HciModelUtilsKt.toColorInt(color);
    }

    /**
     * The direction text of a section: at its arrival when asked for, else at its departure, else
     * that of its journey; null when there is none.
     */
    @Nullable
    public static String getSectionDestination(HCIConSection section, boolean atArrival) {
        String text = atArrival ? (section.getArr() != null ? section.getArr().getADirTxt() : null)
                : (section.getDep() != null ? section.getDep().getDDirTxt() : null);
        if (text == null && section.getJny() != null) {
            text = section.getJny().getDirTxt();
        }
        return text;
    }

    /**
     * The direction text of a walk, bike or change section at its arrival or departure; null when
     * the server gives none.
     */
    @Nullable
    public static String getText(HCIConSection section, boolean atArrival) {
        if (atArrival) {
            return section.getArr() != null ? section.getArr().getADirTxt() : null;
        }
        return section.getDep() != null ? section.getDep().getDDirTxt() : null;
    }

    /**
     * A day as an HCI date ("yyyyMMdd").
     */
    public static String toHciDate(CalendarDate date) {
        return String.format(java.util.Locale.US, "%04d%02d%02d", date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1,
                date.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * A time of day as an HCI time ("HHmmss").
     */
    public static String toHciTime(CalendarDate date) {
        return String.format(java.util.Locale.US, "%02d%02d%02d", date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE),
                date.get(Calendar.SECOND));
    }

    /**
     * A map rectangle as an HCI rectangle: lower left and upper right corner (x longitude, y latitude, E6).
     */
    public static HCIGeoRect toHciRect(GeoRect rect) {
        HCIGeoRect hciRect = new HCIGeoRect();
        HCICoord lowerLeft = new HCICoord();
        lowerLeft.setX(rect.getMinLongitudeE6());
        lowerLeft.setY(rect.getMinLatitudeE6());
        HCICoord upperRight = new HCICoord();
        upperRight.setX(rect.getMaxLongitudeE6());
        upperRight.setY(rect.getMaxLatitudeE6());
        hciRect.setLlCrd(lowerLeft);
        hciRect.setUrCrd(upperRight);
        return hciRect;
    }

    /** The font of a product signet: the font resource named by its resource key, or null for the default font. */
    @Nullable
    public static android.graphics.Typeface getTypeface(android.content.Context context, @Nullable String resourceKey) {
        int id = resourceKey == null ? 0 : context.getResources().getIdentifier(resourceKey, "font", context.getPackageName());
        return id != 0 ? androidx.core.content.res.ResourcesCompat.getFont(context, id) : null;
    }
}
