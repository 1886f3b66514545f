/*
 * Handles a click in the navigation options dialog. It reads the push and reminder switches, each
 * only when the switch exists and its option is enabled, and stores their states in the owner's
 * settings. It then hands both values to the connection details screen. An expired connection with
 * either option on gets a toast. Push on a connection that has not expired first goes through a
 * permission request. Every other case saves the connection right away.
 */
package app.talnolor;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.CompoundButton;

import de.talnolor.spf.R;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;
import de.talnolor.utils.UiUtils;

public final class NavigationOptionsListener implements DialogInterface.OnClickListener {
    public final boolean pushEnabled;
    public final boolean reminderEnabled;
    public final ConnectionOptions2 owner;

    public NavigationOptionsListener(ConnectionOptions2 owner, boolean pushEnabled, boolean reminderEnabled) {
        this.owner = owner;
        this.pushEnabled = pushEnabled;
        this.reminderEnabled = reminderEnabled;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ConnectionOptions2 connectionOptions2 = this.owner;
        CompoundButton pushSwitch = connectionOptions2.pushSwitch;
        boolean push;
        if (pushSwitch != null && this.pushEnabled) {
            push = pushSwitch.isChecked();
            // String concatenation stores the value as "true" or "false".
            connectionOptions2.settings.put("NavigateOptionPush", push + "");
        } else {
            push = false;
        }
        CompoundButton reminderSwitch = connectionOptions2.reminderSwitch;
        // A disabled or missing switch leaves its option false and writes no setting.
        boolean reminder = false;
        if (reminderSwitch != null && this.reminderEnabled) {
            reminder = reminderSwitch.isChecked();
            connectionOptions2.settings.put("NavigateOptionReminder", reminder + "");
        }
        ConnectionOptions2.OnDateChangedListener onDateChangedListener = connectionOptions2.listener;
        if (onDateChangedListener != null) {
            // The listener is cast to a ListenerBridge whose owner is the screen's save listener
            // and whose captured value is the connection. A listener of any other class would
            // throw a ClassCastException here.
            ListenerBridge listenerBridge = (ListenerBridge) onDateChangedListener;
            ConnectionDetailsScreen.SaveClickListener saveClickListener = (ConnectionDetailsScreen.SaveClickListener) listenerBridge.owner;
            final Connection connection = (Connection) listenerBridge.captured;
            saveClickListener.screen.tariffsLoaded = push;
            ConnectionDetailsScreen connectionDetailsScreen = saveClickListener.screen;
            connectionDetailsScreen.tariffsVisible = reminder;
            boolean isExpired = ConnectionDetailsScreen.isExpired(connection);
            // Example: with push on and the connection expired, the toast is shown. Then, because
            // push && !isExpired is false, the connection is saved with push set to true.
            if ((push || reminder) && isExpired) {
                UiUtils.showToast(connectionDetailsScreen.getContext(), R.string.haf_navigation_reminder_expiration_message);
            }
            // On the permission path, saveConnection is not called from this method.
            if (push && !isExpired) {
                Context context = connectionDetailsScreen.requireContext();
                PermissionUtils.requestPermission(context, connectionDetailsScreen, connectionDetailsScreen.permissionLauncher);
            } else {
                connectionDetailsScreen.saveConnection(push, reminder);
            }
        }
    }
}
