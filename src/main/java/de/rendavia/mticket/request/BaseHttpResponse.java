/*
 * Collects the status, headers and body of an HTTP reply and can be parcelled between Android
 * components. It is built three ways: from a live connection, reading the status first so it can
 * pick the input or error stream; from a thrown exception, mapped to one of HttpResponseStatus's
 * synthetic codes; or from given parts. The connection and parts constructors pass the body
 * through parseServerMessage, which copies a JSON "message" string from any non-200 reply into the
 * status.
 */
package de.rendavia.mticket.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.exception.HttpStatusException;
import de.rendavia.mticket.exception.SimpleException;
import de.rendavia.mticket.network.HttpHeaders;
import de.rendavia.mticket.network.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

/**
 * Status, headers and body of an HTTP response.
 */
public class BaseHttpResponse implements Parcelable {

    private HttpResponseStatus status;
    private HttpHeaders headers;
    private String body;

    /**
     * An HttpStatusException carries a full response whose status, headers and body are taken over
     * as references; every other exception gets a new synthetic status with the exception
     * attached, and headers and body stay null.
     */
    public BaseHttpResponse(Throwable exception) {
        if (exception instanceof HttpStatusException) {
            status = ((HttpStatusException)exception).getResponse().getStatus();
            headers = ((HttpStatusException)exception).getResponse().getHeaders();
            body = ((HttpStatusException)exception).getResponse().getBody();
        } else {
            // ConnectException maps to NETWORK_CONNECTION_TIMEOUT (2), SocketTimeoutException and
            // SSLException to NETWORK_SOCKET_TIMEOUT (3), SimpleException to INVALID_SIGNATURE
            // (5), UnknownHostException to NETWORK_UNREACHABLE (0), and anything else to
            // UNKNOWN_ERROR (-1).
            if (exception instanceof ConnectException) {
                status = new HttpResponseStatus(HttpResponseStatus.NETWORK_CONNECTION_TIMEOUT);
            } else if (exception instanceof SocketTimeoutException) {
                status = new HttpResponseStatus(HttpResponseStatus.NETWORK_SOCKET_TIMEOUT);
            } else if (exception instanceof SSLException) {
                status = new HttpResponseStatus(HttpResponseStatus.NETWORK_SOCKET_TIMEOUT);
            } else if (exception instanceof SimpleException) {
                status = new HttpResponseStatus(HttpResponseStatus.INVALID_SIGNATURE);
            } else if (exception instanceof UnknownHostException) {
                status = new HttpResponseStatus(HttpResponseStatus.NETWORK_UNREACHABLE);
            } else {
                status = new HttpResponseStatus(HttpResponseStatus.UNKNOWN_ERROR);
            }
            status.setException(exception);
        }
    }

    /**
     * status must not be null because parseServerMessage reads its code; with null headers no
     * server message can be found, since the Content-Type check fails.
     */
    public BaseHttpResponse(HttpResponseStatus status, HttpHeaders headers, String body) {
        this.status = status;
        this.headers = headers;
        parseServerMessage(body);
    }

    public BaseHttpResponse(HttpURLConnection connection) {
        // readStatus must run first, because the status code decides below which stream holds the
        // body.
        readStatus(connection);
        readHeaders(connection);
        String body = null;
        InputStream stream = null;
        try {
            // Codes from 400 up arrive on the error stream; getInputStream throws for them instead
            // of returning the body.
            if (status.getStatusCode() < 400) {
                stream = connection.getInputStream();
            } else {
                stream = connection.getErrorStream();
            }
            body = StreamUtils.readString(stream);
        } catch (IOException e) {
            LogCat.stackTrace("BaseHttpResponse", e.getClass().getSimpleName() + " while reading " +
                    "input stream. " + e.getMessage(), e);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    LogCat.stackTrace("BaseHttpResponse", e);
                }
            }
        }
        parseServerMessage(body);
    }

    public String getBody() {
        return body;
    }

    @NonNull
    public HttpResponseStatus getStatus() {
        return status;
    }

    /**
     * Get the header value for the given name.
     *
     * @param name Name of the HTTP header
     * @return The header value for the given name or null if not found
     */
    public String getHeader(String name) {
        if (headers != null) {
            if (headers.contains(name)) {
                return headers.getValue(name);
            }
        }
        return null;
    }

    public HttpHeaders getHeaders() {
        return headers;
    }

    /**
     * For every code other than 200, including 204 and the synthetic codes, the status's server
     * message is replaced. Only a non-empty body whose Content-Type starts with "application/json"
     * (so "application/json; charset=utf-8" too) is parsed, and only a top-level object whose
     * "message" member is a JSON string counts. A 503 with {"message":"Down"} gives "Down"; a
     * plain-text body or {"message":5} gives null. A 200 keeps the message unchanged.
     */
    private void parseServerMessage(String body) {
        this.body = body;

        if (status.getStatusCode() != HttpURLConnection.HTTP_OK) {
            String serverMessage = null;
            String contentType = getHeader("Content-Type");
            if (this.body != null && this.body.length() > 0 && contentType != null && contentType.startsWith("application/json")) {
                try {
                    JsonParser parser = new JsonParser();
                    JsonElement json = parser.parse(this.body);
                    if (json.isJsonObject()) {
                        JsonObject jsonObject = json.getAsJsonObject();
                        if (jsonObject.has("message")) {
                            JsonElement messagePart = jsonObject.get("message");
                            if (messagePart.isJsonPrimitive() && ((JsonPrimitive)messagePart).isString()) {
                                serverMessage = ((JsonPrimitive)messagePart).getAsString();
                            }
                        }
                    }
                } catch (Exception e) {
                    // Malformed JSON is logged and treated like a missing message.
                    LogCat.stackTrace("BaseHttpResponse", "getErrorMessageFromServer() parsing of json body failed", e);
                }
            }
            status.setServerMessage(serverMessage);
            if (status.hasServerMessage()) {
                LogCat.w("BaseHttpResponse", "Server responds with: " + status.getServerMessage());
            }
        }
    }

    private void readStatus(HttpURLConnection connection) {
        // HttpResponseStatus's constructor may trigger network I/O and rethrows IOException
        // unchecked.
        status = new HttpResponseStatus(connection);
    }

    private void readHeaders(HttpURLConnection connection) {
        headers = new HttpHeaders(connection.getHeaderFields());
    }

    /**
     * Reads the fields in the order writeToParcel writes them; both must change together.
     */
    private BaseHttpResponse(Parcel in) {
        status = in.readParcelable(HttpResponseStatus.class.getClassLoader());
        headers = new HttpHeaders(in.readBundle(BaseHttpResponse.class.getClassLoader()));
        body = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(status, 0);
        // Headers can be null, for example after a network failure; an empty bundle is written then.
        dest.writeBundle(headers != null ? headers.getValues() : new Bundle());
        dest.writeString(body);
    }

    /**
     * Parcelable needs this static CREATOR, which rebuilds instances through the private Parcel
     * constructor.
     */
    public static final Creator CREATOR = new Creator() {
        public BaseHttpResponse createFromParcel(Parcel in) {
            return new BaseHttpResponse(in);
        }

        public BaseHttpResponse[] newArray(int size) {
            return new BaseHttpResponse[size];
        }
    };
}
