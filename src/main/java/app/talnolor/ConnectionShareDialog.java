package app.talnolor;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import de.talnolor.app.MainConfig;
import de.talnolor.data.Location;
import de.talnolor.spf.R;
import de.talnolor.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The export choices of a connection on its details screen, as far as the config enables them: the connection's text
 * (JourneyExporter: the server's, else ShareTextBuilder's) by e-mail (EXPORT_DIALOG_EMAIL) or by SMS
 * (EXPORT_DIALOG_SMS, where the device can send one), the connection into the calendar (EXPORT_DIALOG_CALENDAR), and
 * the given location at the given time (the arrival) into the calendar (EXPORT_DIALOG_LOCATION).
 */
public final class ConnectionShareDialog {

    @NonNull
    private final Context context;
    @NonNull
    private final Connection connection;
    @NonNull
    private final Location location;
    @Nullable
    private final CalendarDate time;

    public ConnectionShareDialog(@NonNull Context context, @NonNull Connection connection, @NonNull Location location, @Nullable CalendarDate time) {
        this.context = context;
        this.connection = connection;
        this.location = location;
        this.time = time;
    }

    /**
     * The dialog listing the enabled choices; null when the config enables none.
     */
    @Nullable
    public Dialog getDialog() {
        MainConfig config = MainConfig.instance;
        CalendarExportAction calendar = new CalendarExportAction(connection);
        List<String> labels = new ArrayList<>();
        List<Runnable> actions = new ArrayList<>();
        if (config.getBoolean("EXPORT_DIALOG_EMAIL", true)) {
            labels.add(context.getString(R.string.haf_export_email));
            actions.add(() -> JourneyExporter.export(context, new ExportRequest(connection, TripMode.MAIL)));
        }
        if (config.getBoolean("EXPORT_DIALOG_SMS", true) && AppUtils.isSMSAvailable(context)) {
            labels.add(context.getString(R.string.haf_export_sms));
            actions.add(() -> JourneyExporter.export(context, new ExportRequest(connection, TripMode.SMS)));
        }
        if (config.getBoolean("EXPORT_DIALOG_CALENDAR", true)) {
            labels.add(context.getString(R.string.haf_export_calendar));
            actions.add(() -> calendar.export(context));
        }
        if (config.getBoolean("EXPORT_DIALOG_LOCATION", false)) {
            labels.add(context.getString(R.string.haf_share_location));
            actions.add(() -> new CalendarExportAction(location, time).export(context));
        }
        if (labels.isEmpty()) {
            return null;
        }
        return new AlertDialog.Builder(context)
                .setTitle(R.string.haf_share_connection)
                .setItems(labels.toArray(new String[0]), (dialog, which) -> actions.get(which).run())
                .create();
    }
}
