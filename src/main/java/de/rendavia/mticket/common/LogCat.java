/*
 * Logging wrapper over android.util.Log. v, d, i and w discard their messages, while e and the
 * stackTrace methods print. A message longer than 4000 characters is split into several
 * Log.println calls.
 */
package de.rendavia.mticket.common;

import android.os.Bundle;
import android.util.Log;

public class LogCat {
    public static final boolean DEBUG = false;
    private static final boolean PRINT_LONG_MSGS = true;
    private static final int MAX_STRING_LENGTH = 4000;

    /**
     * Private constructor to prevent instantiation.
     */
    private LogCat() {
    }

    public static void v(final String tag, final String message) {
    }

    public static void d(final String tag, final String message) {
    }

    public static void i(final String tag, final String message) {
    }

    public static void w(final String tag, final String message) {
    }

    public static void e(final String tag, final String message) {
        print(Log.ERROR, tag, message);
    }

    public static String formatBundle(final Bundle bundle) {
        String bundleString;
        if (bundle != null) {
            // forces the bundle to unparcel, so that toString() shows its contents
            bundle.get("");

            bundleString = bundle.toString();
        } else {
            bundleString = "null";
        }

        return bundleString;
    }

    private static void print(final int priority, final String tag, String message) {
        // A null message is dropped before any splitting.
        if (message == null) {
            return;
        }

        // split the message into pieces if the length is bigger than 4000 characters,
        // which is the maximum for the Log.println method
        if (PRINT_LONG_MSGS && message.length() > MAX_STRING_LENGTH) {
            int offset = 0;
            // Each pass prints at most 4000 characters, cutting at the last newline within them
            // and dropping that newline. With no newline the cut falls at exactly 4000, so a
            // 9000-character single line prints as 4000, 4000 and 1000.
            while (message.length() > MAX_STRING_LENGTH) {
                String part = message.substring(0, MAX_STRING_LENGTH);
                int endIndex = part.lastIndexOf('\n');
                if (endIndex >= 0) {
                    part = part.substring(0, endIndex);
                    offset = endIndex + 1;
                } else {
                    offset = MAX_STRING_LENGTH;
                }
                Log.println(priority, tag, part);
                message = message.substring(offset);
            }
            Log.println(priority, tag, message);
        } else {
            Log.println(priority, tag, message);
        }
    }

    public static void stackTrace(final String tag, final Throwable t) {
        // Stack traces print at WARN priority, whereas e prints at ERROR.
        print(Log.WARN, tag, Log.getStackTraceString(t));
    }

    public static void stackTrace(final String tag, final String message, final Throwable t) {
        // The message, a colon and a newline come before the trace. A null message therefore
        // appears as the text "null".
        StringBuilder sb = new StringBuilder();
        sb.append(message);
        sb.append(":\n");
        sb.append(Log.getStackTraceString(t));
        print(Log.WARN, tag, sb.toString());
    }

}
