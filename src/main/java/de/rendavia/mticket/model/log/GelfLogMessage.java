package de.rendavia.mticket.model.log;

import android.content.Context;

import de.rendavia.mticket.helper.AppVersionHelper;
import de.rendavia.mticket.model.KeyValuePair;

/**
 * A log entry in the form of a GELF message: a syslog level and a short message (title), with the
 * app and device it comes from; the full text is the entry's message.
 */
public class GelfLogMessage extends LogEntry {

    /** Syslog severities as GELF uses them. */
    public enum Level {
        LEVEL_CRITICAL(2),
        LEVEL_ERROR(3),
        LEVEL_WARNING(4);

        public final int value;

        Level(int value) {
            this.value = value;
        }
    }

    public GelfLogMessage(Level level, String shortMessage, Context context) {
        setMessageCode("gelf");
        addParam(new KeyValuePair("level", String.valueOf(level.value)));
        addParam(new KeyValuePair("short_message", shortMessage));
        if (context != null) {
            addParam(new KeyValuePair("app", context.getPackageName() + " " + AppVersionHelper.getVersionName(context)));
        }
        addDeviceParams();
    }
}
