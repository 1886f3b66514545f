package app.talnolor;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import de.talnolor.data.Location;

/**
 * Texts for a navigated connection.
 */
public final class NavigationUiHelper {

    private NavigationUiHelper() {
    }

    /**
     * The instruction for the section at index: its name and the stop where it ends. An index
     * outside the connection gives an empty text.
     *
     * @param position position within the section, not shown in the text
     */
    public static String getInstructionText(Context context, Connection connection, int index, int position) {
        if (connection == null || index < 0 || index >= connection.getSectionCount()) {
            return "";
        }
        ConnectionSection section = connection.getSection(index);
        Location target = section.getArrivalStop().getLocation();
        String name = section.getName();
        String targetName = target != null ? target.getName() : null;
        if (name == null) {
            return targetName != null ? targetName : "";
        }
        return targetName != null ? name + " \u2192 " + targetName : name;
    }

    /** The answer to the question whether to stop the navigation. */
    public interface StopConfirmationCallback {
        void onConfirmed();

        void onCancelled();
    }

    /**
     * Asks whether to stop the running navigation (the navigation banner's stop button); [arrived] asks as at the
     * destination.
     */
    public static void showStopNavigationDialog(Context context, boolean arrived, StopConfirmationCallback callback) {
        new AlertDialog.Builder(context)
                .setTitle(de.talnolor.spf.R.string.haf_navigation_replace_title)
                .setMessage(arrived ? de.talnolor.spf.R.string.haf_navigation_stop_arrived : de.talnolor.spf.R.string.haf_navigation_stop_message)
                .setPositiveButton(de.talnolor.spf.R.string.haf_ok, (dialog, which) -> callback.onConfirmed())
                .setNegativeButton(de.talnolor.spf.R.string.haf_cancel, (dialog, which) -> callback.onCancelled())
                .setOnCancelListener(dialog -> callback.onCancelled())
                .show();
    }
}
