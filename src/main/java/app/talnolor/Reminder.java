/*
 * Holds the alert and reminder settings for one connection and its request, with a type, and
 * converts them to and from a single string. create builds a reminder whose minutes come from
 * indexed resource arrays, enabling each reminder only when its minutes are positive. serialize
 * writes the type and 17 values in a fixed order joined by #=#, and the string constructor reads
 * them back by the same positions, so the two must change together.
 */
package app.talnolor;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.spf.R;

public final class Reminder {
    public final ConnectionRequestParams requestParams;
    public boolean activeConnectionAlert;
    public boolean changeAlert;
    public boolean leaveAlert;
    public boolean checkOutAlert;
    public boolean boardReminderEnabled;
    public int boardReminderMinutes;
    public boolean changeReminderEnabled;
    public boolean leaveReminderEnabled;
    public boolean checkOutReminderEnabled;
    public int changeReminderMinutes;
    public boolean leaveReminderEnabledFlag;
    public int leaveReminderMinutes;
    public boolean checkOutEnabled;
    public boolean changeEnabledFlag;
    public int checkOutMinutes;
    public boolean alertFlag;
    public int alertMinutes;
    public ReminderType type;
    public final Connection connection;

    /**
     * Sets the field defaults; create then overrides every setting except changeReminderMinutes,
     * which stays 5.
     */
    public Reminder(Connection connection, @Nullable ConnectionRequestParams params, ReminderType type) {
        this.activeConnectionAlert = true;
        this.changeAlert = true;
        this.leaveAlert = true;
        this.checkOutAlert = true;
        this.boardReminderEnabled = true;
        this.boardReminderMinutes = 5;
        this.changeReminderEnabled = false;
        this.leaveReminderEnabled = true;
        this.checkOutReminderEnabled = false;
        this.changeReminderMinutes = 5;
        this.leaveReminderEnabledFlag = true;
        this.leaveReminderMinutes = 5;
        this.checkOutEnabled = true;
        this.changeEnabledFlag = true;
        this.checkOutMinutes = 5;
        this.alertFlag = false;
        this.alertMinutes = 0;
        this.type = type;
        this.requestParams = params;
        this.connection = connection;
    }

    public enum ReminderType {
        DEFAULT,
        ACTIVE_CONNECTION_ALERT,
        CONNECTION_REMINDER
    }

    @NonNull
    public static Reminder create(Context context, Connection connection, ConnectionRequestParams params, ReminderType type) {
        Reminder reminder = new Reminder(connection, params, type);
        // Each value is the entry of an int array resource at the index held in an integer
        // resource, so the default choice lives in resources.
        int boardMinutes = readIndexedInt(context, R.array.haf_push_reminder_time_board_minutes, R.integer.haf_push_reminder_time_board_minutes_default_index);
        int changeMinutes = readIndexedInt(context, R.array.haf_push_reminder_time_change_minutes, R.integer.haf_push_reminder_time_change_minutes_default_index);
        int leaveMinutes = readIndexedInt(context, R.array.haf_push_reminder_time_leave_minutes, R.integer.haf_push_reminder_time_leave_minutes_default_index);
        int checkOutMinutes = readIndexedInt(context, R.array.haf_push_reminder_time_check_out_minutes, R.integer.haf_push_reminder_time_check_out_minutes_default_index);
        // Minutes of 0 or less disable that reminder; e.g. a board value of 10 sets
        // boardReminderEnabled true with 10 minutes.
        reminder.boardReminderEnabled = boardMinutes > 0;
        reminder.boardReminderMinutes = boardMinutes;
        // The change minutes go to leaveReminderEnabledFlag and leaveReminderMinutes, the leave
        // minutes to changeEnabledFlag and checkOutMinutes, and the check-out minutes to alertFlag
        // and alertMinutes.
        reminder.leaveReminderEnabledFlag = changeMinutes > 0;
        reminder.leaveReminderMinutes = changeMinutes;
        reminder.changeEnabledFlag = leaveMinutes > 0;
        reminder.checkOutMinutes = leaveMinutes;
        reminder.alertFlag = checkOutMinutes > 0;
        reminder.alertMinutes = checkOutMinutes;

        // Only ACTIVE_CONNECTION_ALERT turns on activeConnectionAlert; of the other three alert
        // flags only leaveAlert is on.
        reminder.activeConnectionAlert = type == ReminderType.ACTIVE_CONNECTION_ALERT;
        reminder.changeAlert = false;
        reminder.leaveAlert = true;
        reminder.checkOutAlert = false;
        reminder.changeReminderEnabled = false;
        reminder.leaveReminderEnabled = false;
        reminder.checkOutReminderEnabled = false;
        reminder.checkOutEnabled = false;

        return reminder;
    }

    public static int readIndexedInt(Context context, int arrayId, int indexId) {
        // Throws ArrayIndexOutOfBoundsException if the index resource lies outside the array.
        return context.getResources().getIntArray(arrayId)[context.getResources().getInteger(indexId)];
    }

    public final String serialize() {
        // Index 0 is the type name, then flags as 1 or 0 and minutes as decimal numbers; positions
        // must match the parsing constructor.
        String[] values = new String[18];
        values[0] = type.toString();
        values[1] = activeConnectionAlert ? "1" : "0";
        values[2] = changeAlert ? "1" : "0";
        values[3] = leaveAlert ? "1" : "0";
        values[4] = checkOutAlert ? "1" : "0";
        values[5] = boardReminderEnabled ? "1" : "0";
        values[6] = String.valueOf(boardReminderMinutes);
        values[7] = changeReminderEnabled ? "1" : "0";
        values[8] = leaveReminderEnabled ? "1" : "0";
        values[9] = checkOutReminderEnabled ? "1" : "0";
        values[10] = String.valueOf(changeReminderMinutes);
        values[11] = leaveReminderEnabledFlag ? "1" : "0";
        values[12] = String.valueOf(leaveReminderMinutes);
        values[13] = checkOutEnabled ? "1" : "0";
        values[14] = changeEnabledFlag ? "1" : "0";
        values[15] = String.valueOf(checkOutMinutes);
        values[16] = alertFlag ? "1" : "0";
        values[17] = String.valueOf(alertMinutes);

        String result = "";
        for (int i = 0; i < values.length; i++) {
            String value = values[i];
            // #=# goes between values only; with the constructor defaults and type DEFAULT the
            // string begins DEFAULT#=#1#=#1#=#1#=#1#=#1#=#5.
            if (result.length() > 0) {
                result = result + "#=#";
            }
            result = result + value;
        }
        return result;
    }

    /**
     * Parses a string produced by serialize. An unknown type name makes valueOf throw
     * IllegalArgumentException, fewer than 18 parts throw ArrayIndexOutOfBoundsException, and a
     * non-numeric minutes field throws NumberFormatException.
     */
    public Reminder(Connection connection, @Nullable ConnectionRequestParams params, String serialized) {
        this.activeConnectionAlert = true;
        this.changeAlert = true;
        this.leaveAlert = true;
        this.checkOutAlert = true;
        this.boardReminderEnabled = true;
        this.boardReminderMinutes = 5;
        this.changeReminderEnabled = false;
        this.leaveReminderEnabled = true;
        this.checkOutReminderEnabled = false;
        this.changeReminderMinutes = 5;
        this.leaveReminderEnabledFlag = true;
        this.leaveReminderMinutes = 5;
        this.checkOutEnabled = true;
        this.changeEnabledFlag = true;
        this.checkOutMinutes = 5;
        this.alertFlag = false;
        this.alertMinutes = 0;
        this.connection = connection;
        this.requestParams = params;
        // Every default set above is replaced by the parsed values.
        String[] parts = serialized.split("#=#");
        this.type = ReminderType.valueOf(parts[0]);
        // Any flag text other than 1 reads as false.
        this.activeConnectionAlert = "1".equals(parts[1]);
        this.changeAlert = "1".equals(parts[2]);
        this.leaveAlert = "1".equals(parts[3]);
        this.checkOutAlert = "1".equals(parts[4]);
        this.boardReminderEnabled = "1".equals(parts[5]);
        this.boardReminderMinutes = Integer.parseInt(parts[6]);
        this.changeReminderEnabled = "1".equals(parts[7]);
        this.leaveReminderEnabled = "1".equals(parts[8]);
        this.checkOutReminderEnabled = "1".equals(parts[9]);
        this.changeReminderMinutes = Integer.parseInt(parts[10]);
        this.leaveReminderEnabledFlag = "1".equals(parts[11]);
        this.leaveReminderMinutes = Integer.parseInt(parts[12]);
        this.checkOutEnabled = "1".equals(parts[13]);
        this.changeEnabledFlag = "1".equals(parts[14]);
        this.checkOutMinutes = Integer.parseInt(parts[15]);
        this.alertFlag = "1".equals(parts[16]);
        this.alertMinutes = Integer.parseInt(parts[17]);
    }
    
}
