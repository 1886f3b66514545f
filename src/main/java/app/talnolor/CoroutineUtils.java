package app.talnolor;

import androidx.annotation.Nullable;

import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIHimMessage;
import de.talnolor.hci.model.HCIIcon;
import de.talnolor.hci.model.HCIMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for reading HCI answers: index lookups in the lists of HCICommon, messages, times and
 * dates.
 */
public final class CoroutineUtils {

    private CoroutineUtils() {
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
}
