package de.talnolor.utils.logger;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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
}
