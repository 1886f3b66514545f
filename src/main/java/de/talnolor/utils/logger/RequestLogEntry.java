package de.talnolor.utils.logger;

import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;

/**
 * One request of the request log with its response, as the RequestLogger recorded it. The
 * timestamp is the log id, which begins with the request's start time.
 */
public class RequestLogEntry {

    public String timestamp;

    public long startedAt;

    public String url;

    public String method;

    @Nullable
    public Map<String, List<String>> requestHeaders;

    @Nullable
    public String requestBody;

    @Nullable
    public Map<String, List<String>> responseHeaders;

    @Nullable
    public String responseBody;
}
