package de.talnolor.utils.logger;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.PreferenceFlagsKt;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.List;
import java.util.Map;

/**
 * Writes each request and its response to a file of its own (named by the request id) in the
 * folder request_log of the app's files. Records only while the debug flag "request_logging" is on.
 */
public class RequestFileLogger extends RequestLogger {

    private final File folder;

    public RequestFileLogger(@NonNull Context context) {
        folder = new File(context.getFilesDir(), "request_log");
    }

    @Override
    public boolean isEnabled() {
        return PreferenceFlagsKt.isPreferenceOn("request_logging");
    }

    @Override
    public void logRequest(long startedAt, @NonNull String id, @NonNull String url, @Nullable String body,
                           @NonNull String method, @NonNull Map<String, List<String>> headers) {
        write(id, false, method + " " + url + "\nstarted: " + startedAt + "\n", headers, body);
    }

    @Override
    public void logResponse(@NonNull String id, @Nullable String body, @NonNull Map<String, List<String>> headers) {
        write(id, true, "response\n", headers, body);
    }

    private synchronized void write(String id, boolean append, String head, Map<String, List<String>> headers, String body) {
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return;
        }
        try (Writer writer = new FileWriter(new File(folder, id.replaceAll("[^A-Za-z0-9_.-]", "_") + ".txt"), append)) {
            writer.write(head);
            for (Map.Entry<String, List<String>> header : headers.entrySet()) {
                writer.write(header.getKey() + ": " + header.getValue() + "\n");
            }
            if (body != null) {
                writer.write("\n" + body + "\n");
            }
        } catch (IOException e) {
            Log.w("RequestFileLogger", "request log not written", e);
        }
    }
}
