package app.talnolor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import de.talnolor.app.MainConfig;
import de.talnolor.data.Location;
import de.talnolor.spf.R;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The export choices of a connection on its details screen, as far as the config enables them: the connection's text
 * (start – target, departure and arrival, as its calendar entry reads) by e-mail (EXPORT_DIALOG_EMAIL) or by SMS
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
        String text = calendar.title + "\n" + calendar.description;
        List<String> labels = new ArrayList<>();
        List<Runnable> actions = new ArrayList<>();
        if (config.getBoolean("EXPORT_DIALOG_EMAIL", true)) {
            labels.add(context.getString(R.string.haf_export_email));
            actions.add(() -> send(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                    .putExtra(Intent.EXTRA_SUBJECT, calendar.title).putExtra(Intent.EXTRA_TEXT, text)));
        }
        if (config.getBoolean("EXPORT_DIALOG_SMS", true) && AppUtils.isSMSAvailable(context)) {
            labels.add(context.getString(R.string.haf_export_sms));
            actions.add(() -> send(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")).putExtra("sms_body", text)));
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

    private void send(Intent intent) {
        if (!AppUtils.startActivityIfAvailable(context, intent)) {
            UiUtils.showToast(context, context.getString(R.string.haf_export_failed));
        }
    }
}
