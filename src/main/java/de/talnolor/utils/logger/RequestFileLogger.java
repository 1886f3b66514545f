package de.talnolor.utils.logger;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.PreferenceFlagsKt;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Writes each request and its response to a file of its own (named by the request id, as JSON of
 * its RequestLogEntry) in the folder request_log of the app's files, and reads them back for the
 * log screens. Records only while the debug flag "request_logging" is on.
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
        RequestLogEntry entry = new RequestLogEntry();
        entry.timestamp = id;
        entry.startedAt = startedAt;
        entry.url = url;
        entry.method = method;
        entry.requestHeaders = headers;
        entry.requestBody = body;
        write(entry);
    }

    @Override
    public void logResponse(@NonNull String id, @Nullable String body, @NonNull Map<String, List<String>> headers) {
        RequestLogEntry entry = read(file(id));
        if (entry != null) {
            entry.responseHeaders = headers;
            entry.responseBody = body;
            write(entry);
        }
    }

    @NonNull
    @Override
    public synchronized List<RequestLogEntry> getEntries() {
        List<RequestLogEntry> entries = new ArrayList<>();
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                RequestLogEntry entry = read(file);
                if (entry != null) {
                    entries.add(entry);
                }
            }
        }
        Collections.sort(entries, (a, b) -> Long.compare(a.startedAt, b.startedAt));
        return entries;
    }

    private File file(String id) {
        return new File(folder, id.replaceAll("[^A-Za-z0-9_.-]", "_") + ".json");
    }

    @Nullable
    private synchronized RequestLogEntry read(File file) {
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, RequestLogEntry.class);
        } catch (IOException | JsonParseException e) {
            return null;
        }
    }

    private synchronized void write(RequestLogEntry entry) {
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return;
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file(entry.timestamp)), StandardCharsets.UTF_8)) {
            new Gson().toJson(entry, writer);
        } catch (IOException e) {
            Log.w("RequestFileLogger", "request log not written", e);
        }
    }
}
