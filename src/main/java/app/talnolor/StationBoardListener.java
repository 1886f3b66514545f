package app.talnolor;

import android.view.View;

import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.CustomListView;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceConfigurationError;

/**
 * Tracks presses on the station board smart filter.
 */
public final class StationBoardListener implements CustomListView.OnItemClickListener {
    /**
     * Helpers that append to the builder and return the whole buffer, not just the new part.
     */
    public static String appendStrings(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    public static String appendListAndChar(StringBuilder builder, List list, char c) {
        builder.append(list);
        builder.append(c);
        return builder.toString();
    }

    public static String appendBooleanAndChar(StringBuilder builder, boolean value, char c) {
        builder.append(value);
        builder.append(c);
        return builder.toString();
    }

    @Override
    public void onItemClick(int itemPosition, View itemView, CustomListView listView) {
        Webbug.trackEvent("stationboard-smartfilter-pressed");
    }

    /**
     * Returns one fixed provider; any error creating it is thrown as ServiceConfigurationError.
     */
    // lacks ServiceProvider and AndroidServiceProvider (a library's service loader of another version, in no file)
    // public static Iterator serviceIterator() {
    //     try {
    //         return Arrays.asList(new ServiceProvider[]{new AndroidServiceProvider()}).iterator();
    //     } catch (Throwable e) {
    //         throw new ServiceConfigurationError(e.getMessage(), e);
    //     }
    // }
}
