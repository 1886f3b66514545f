/*
 * Holds the outcome of a request: a numeric code that is either a real HTTP status or one of the
 * small synthetic codes for failures before any reply. Alongside it are the reason phrase, a
 * message from the server, the causing exception and an optional ErrorResponse. BaseHttpResponse
 * fills it from a connection or an exception, and HttpRequestTask passes it to ErrorListener. It
 * is Parcelable and writes all five fields in a fixed order.
 */
package de.rendavia.mticket.request;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import de.rendavia.mticket.model.error.ErrorResponse;


import java.io.IOException;
import java.net.HttpURLConnection;

public class HttpResponseStatus implements Parcelable {

    private static final String TAG = "HttpResponseStatus";

    /**
     * The synthetic codes, -2 to 5, lie outside the three-digit HTTP range, so they cannot clash
     * with a real status.
     */
    public static final int NO_USER_LOGGED_IN = -2;
    public static final int UNKNOWN_ERROR = -1;
    /** 0 */
    public static final int NETWORK_UNREACHABLE = 0;
    /** 1 */
    @Deprecated
    public static final int NETWORK_NO_HTTP_RESPONSE = 1;
    /** 2 */
    public static final int NETWORK_CONNECTION_TIMEOUT = 2;
    /** 3 */
    public static final int NETWORK_SOCKET_TIMEOUT = 3;
    /** 4 */
    public static final int NETWORK_NO_INTERNET = 4;
    /** 5 */
    public static final int INVALID_SIGNATURE = 5;

    public static final int OK = HttpURLConnection.HTTP_OK; // 200
    public static final int BAD_REQUEST = HttpURLConnection.HTTP_BAD_REQUEST; // 400
    public static final int UNAUTHORIZED = HttpURLConnection.HTTP_UNAUTHORIZED; // 401
    public static final int FORBIDDEN = HttpURLConnection.HTTP_FORBIDDEN; // 403
    public static final int NOT_FOUND = HttpURLConnection.HTTP_NOT_FOUND; // 404
    public static final int INTERNAL_SERVER_ERROR = HttpURLConnection.HTTP_INTERNAL_ERROR; // 500
    public static final int SYSTEM_MAINTENANCE = HttpURLConnection.HTTP_UNAVAILABLE; // 503
    public static final int OUTDATED_APP_VERSION = 409; // server error code
    public static final int OUTDATED_OS_VERSION = 410; // server error code

    private int status_code;
    /**
     * Both start empty but can become null: getResponseMessage may return null, and
     * BaseHttpResponse stores null when it finds no message.
     */
    private String status_code_msg = "";
    private String server_message = "";
    /**
     * Set by BaseHttpResponse when a status is built from an exception.
     */
    private Throwable exception;
    private ErrorResponse mErrorDialog;

    /**
     * Without an argument the code is UNKNOWN_ERROR (-1).
     */
    public HttpResponseStatus() {
        setStatusCode(UNKNOWN_ERROR);
    }

    public HttpResponseStatus(int status_code) {
        setStatusCode(status_code);
    }

    /**
     * getResponseCode sends the request if it has not been sent yet; a reply that is not valid
     * HTTP gives -1, the same value as UNKNOWN_ERROR. IOException is rethrown as
     * UncheckedIOException, so callers need not declare it.
     */
    public HttpResponseStatus(HttpURLConnection connection) {
        try {
            setStatusCode(connection.getResponseCode());
            setStatusCodeMessage(connection.getResponseMessage());
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    public ErrorResponse getErrorDialog() {
        return mErrorDialog;
    }

    public Throwable getException() {
        return exception;
    }

    /**
     * Throws NullPointerException when hasException is false; check hasExceptionMessage first.
     */
    public String getExceptionMessage() {
        return exception.getMessage();
    }

    public String getServerMessage() {
        return server_message;
    }

    public int getStatusCode() {
        return status_code;
    }

    public String getStatusCodeMessage() {
        return status_code_msg;
    }

    public boolean hasException() {
        return exception != null;
    }

    /**
     * isGraphic needs at least one visible character, so a message made only of spaces counts as
     * absent.
     */
    public boolean hasExceptionMessage() {
        return hasException() && exception.getMessage() != null &&
                TextUtils.isGraphic(exception.getMessage());
    }

    /**
     * The same rule applies to the server message: null, "" and "  " all give false, which
     * toString relies on.
     */
    public boolean hasServerMessage() {
        return server_message != null && TextUtils.isGraphic(server_message);
    }

    public void setErrorDialog(ErrorResponse errorDialog) {
        mErrorDialog = errorDialog;
    }

    public void setException(Throwable exception) {
        this.exception = exception;
    }

    public void setServerMessage(String server_message) {
        this.server_message = server_message;
    }

    public void setStatusCode(int status_code) {
        this.status_code = status_code;
    }

    public void setStatusCodeMessage(String status_code_msg) {
        this.status_code_msg = status_code_msg;
    }

    @Override
    public String toString() {
        // Server message and exception are added only when present, e.g.
        // "HttpResponseStatus{status_code = 404, status_code_msg = Not Found}".
        String str = "HttpResponseStatus";
        str += "{status_code = " + status_code;
        str += ", status_code_msg = " + status_code_msg;
        if (hasServerMessage()) {
            str += ", server_message = " + server_message;
        }
        if (hasException()) {
            str += ", exception = " + exception.getClass().getSimpleName() + ": " +
                    exception.getMessage();
        }
        str += "}";
        return str;
    }

    /**
     * The read order must mirror writeToParcel exactly.
     */
    private HttpResponseStatus(Parcel in) {
        status_code = in.readInt();
        status_code_msg = in.readString();
        server_message = in.readString();
        exception = (Throwable) in.readSerializable();
        mErrorDialog = in.readParcelable(ErrorResponse.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status_code);
        dest.writeString(status_code_msg);
        dest.writeString(server_message);
        dest.writeSerializable(exception);
        dest.writeParcelable(mErrorDialog, flags);
    }

    @SuppressWarnings("unused")
    public static final Creator<HttpResponseStatus> CREATOR = new Creator<HttpResponseStatus>() {
        @Override
        public HttpResponseStatus createFromParcel(Parcel in) {
            return new HttpResponseStatus(in);
        }

        @Override
        public HttpResponseStatus[] newArray(int size) {
            return new HttpResponseStatus[size];
        }
    };
}
