package de.talnolor.utils.logger;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.app.debug.LogDetailsActivity;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Records the app's server requests and their responses for the debug log. The app sets its
 * logger at start (init); until then, requests are not recorded.
 */
public abstract class RequestLogger {

    private static RequestLogger instance;

    public static synchronized void init(@NonNull RequestLogger logger) {
        instance = logger;
    }

    @NonNull
    public static synchronized RequestLogger getInstance() {
        if (instance == null) {
            instance = new RequestLogger() {
                @Override
                public boolean isEnabled() {
                    return false;
                }

                @Override
                public void logRequest(long startedAt, @NonNull String id, @NonNull String url, @Nullable String body,
                                       @NonNull String method, @NonNull Map<String, List<String>> headers) {
                }

                @Override
                public void logResponse(@NonNull String id, @Nullable String body, @NonNull Map<String, List<String>> headers) {
                }
            };
        }
        return instance;
    }

    /** Whether requests are recorded; callers skip collecting the data otherwise. */
    public abstract boolean isEnabled();

    /** Records a request; id joins it to its response. */
    public abstract void logRequest(long startedAt, @NonNull String id, @NonNull String url, @Nullable String body,
                                    @NonNull String method, @NonNull Map<String, List<String>> headers);

    /** Records the response to the request with the given id. */
    public abstract void logResponse(@NonNull String id, @Nullable String body, @NonNull Map<String, List<String>> headers);

    /** Opens the details of a recorded request (LogDetailsActivity). */
    public void open(@NonNull Activity activity, @NonNull RequestLogEntry entry) {
        activity.startActivity(new Intent(activity, LogDetailsActivity.class).putExtra("logEntryTimestamp", entry.timestamp));
    }

    /** The recorded requests, oldest first; none while nothing is recorded. */
    @NonNull
    public List<RequestLogEntry> getEntries() {
        return Collections.emptyList();
    }

    /** The recorded request of the given log id (its timestamp), or null. */
    @Nullable
    public RequestLogEntry getEntry(@NonNull String timestamp) {
        for (RequestLogEntry entry : getEntries()) {
            if (timestamp.equals(entry.timestamp)) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Sends the given entries as text through target (a send intent), with the chooser of the
     * apps that take it. With shareContent only the bodies go, otherwise method, address, times,
     * headers and bodies.
     */
    public void share(@NonNull Activity activity, @NonNull Intent target, @NonNull RequestLogEntry[] entries, boolean shareContent) {
        StringBuilder text = new StringBuilder();
        for (RequestLogEntry entry : entries) {
            if (!shareContent) {
                text.append(entry.method).append(' ').append(entry.url).append("\nstarted: ").append(entry.startedAt).append('\n');
                appendHeaders(text, entry.requestHeaders);
            }
            if (entry.requestBody != null) {
                text.append(entry.requestBody).append('\n');
            }
            if (!shareContent) {
                text.append("response\n");
                appendHeaders(text, entry.responseHeaders);
            }
            if (entry.responseBody != null) {
                text.append(entry.responseBody).append('\n');
            }
        }
        activity.startActivity(Intent.createChooser(target.putExtra(Intent.EXTRA_TEXT, text.toString()), null));
    }

    private static void appendHeaders(StringBuilder text, @Nullable Map<String, List<String>> headers) {
        if (headers != null) {
            for (Map.Entry<String, List<String>> header : headers.entrySet()) {
                text.append(header.getKey()).append(": ").append(header.getValue()).append('\n');
            }
        }
    }
}
