/*
 * Uploads log entries as {"logs": [...]} to the log upload URL without authentication. The
 * constructor is private, so instances come from createUpload, which serializes the entries and
 * keeps the same list. parseResponse hands that list back in a LogBatch with the HTTP status, so
 * the caller knows which entries the status belongs to. Response validation and the response hook
 * do nothing.
 */
package de.rendavia.mticket.request.log;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.model.log.LogBatch;
import de.rendavia.mticket.model.log.LogEntry;
import de.rendavia.mticket.request.BaseHttpResponse;
import de.rendavia.mticket.request.TickeosPostRequest;

import java.lang.reflect.Type;
import java.net.URL;
import java.util.List;

public class LogUploadRequest extends TickeosPostRequest {

    private List<LogEntry> logs;

    private LogUploadRequest(Context context, URL requestUri, String body, List<LogEntry> logEntries) {
        super(context, requestUri, body);

        this.logs = logEntries;
    }

    public static LogUploadRequest createUpload(Context context, List<LogEntry> logEntries) {

        // The anonymous subclass keeps the element type, so Gson serializes each entry as a
        // LogEntry.
        Type listType = new TypeToken<List<LogEntry>>() {
        }.getType();

        JsonObject root = new JsonObject();
        root.add("logs", GsonProvider.getGson().toJsonTree(logEntries, listType));

        URL uri = BackendRegistry.getActiveBackend().getLogUploadUrl();

        return new LogUploadRequest(context, uri, root.toString(), logEntries);
    }

    @Override
    public boolean requiresAuthentication() {
        return false;
    }

    @Override
    public void validateResponse(BaseHttpResponse response) {
        // intentionally empty: the response of a log upload is not validated
    }

    @Override
    public Object parseResponse(BaseHttpResponse response) {

        LogBatch batch = new LogBatch();
        batch.setLogs(logs);
        // With a null response, the batch still carries the logs but no status is set.
        if (null != response) {
            batch.setStatus(response.getStatus());
        }
        return batch;
    }

    @Override
    public void onResponseReceived(BaseHttpResponse response) {
        // intentionally empty
    }
}
