package app.talnolor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Why loading data failed: the kind of error, the message the server or the code gave, and
 * details for logs.
 */
public final class LoadError {
    /** A kind of loading error. */
    public interface Type {
    }

    /** The errors of requests that the app itself detects. */
    public enum RequestErrorType implements Type {
        UNKNOWN,
        CANCELLED,
        DEVICE_OFFLINE,
        NO_RESPONSE,
        RESPONSE_EMPTY,
        REQUEST_UNSUPPORTED,
        ONLINE_MATCH_FAILED,
        INTERNAL_STORAGE_ERROR,
        CLOUD_PARSE_ERROR
    }

    @NonNull
    public final Type type;
    @Nullable
    public final String message;
    @Nullable
    public final String detail;

    public LoadError(@NonNull Type type, @Nullable String message, @Nullable String detail) {
        this.type = type;
        this.message = message;
        this.detail = detail;
    }

    @NonNull
    public Type getType() {
        return type;
    }

    @Nullable
    public String getMessage() {
        return message;
    }

    @Nullable
    public String getDetail() {
        return detail;
    }

    @Override
    public String toString() {
        return type + (message != null ? " (" + message + ")" : "") + (detail != null ? ": " + detail : "");
    }
}
