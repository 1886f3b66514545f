/*
 * Builds and runs one HTTP request over HttpURLConnection and turns the reply into a typed result
 * through subclass hooks. The constructor opens and configures the connection at once, calling
 * configureConnection before it adds the shared headers, so a subclass picks the method first.
 * execute runs prepareAuthentication (only when requiresAuthentication says so) and prepare, sends
 * any body, then hands the connection to readResponse. readResponse wraps it in a
 * BaseHttpResponse, runs validateResponse and onResponseReceived, and records the server time and
 * the dynamic-content flag; parseResponse then builds the result. Each instance holds the one
 * connection opened in its constructor.
 */
package de.rendavia.mticket.request;

import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.WorkerThread;

import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.common.ServerTimeManager;
import de.rendavia.mticket.exception.ErrorMessageException;
import de.rendavia.mticket.exception.HttpStatusException;
import de.rendavia.mticket.exception.SimpleException;
import de.rendavia.mticket.network.HttpHeaders;
import de.rendavia.mticket.session.SessionManager;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.MobileShopPrefs;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public abstract class BaseHttpRequest<ResponseObject> {
    public HttpURLConnection connection;
    public URL url;
    public String requestBody;
    private BaseHttpResponse response;
    private final Context context;

    public BaseHttpRequest(Context context, URL url) {
        this.context = context;
        this.url = url;
        // This is a process-wide system property, not a setting of this one connection.
        System.setProperty("http.keepAlive", "false");
        try {
            connection = (HttpURLConnection)url.openConnection();
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);
            connection.setDoInput(true);
            // Timeouts are in milliseconds: 30 seconds to connect and 60 seconds for each read.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(60000);

            // Runs before the headers below and before the subclass constructor body, so an
            // override can use only its parameter, not fields of the subclass.
            configureConnection(connection);

            // URL.getPort returns -1 when the URL names no port, so the scheme's default is used;
            // an https URL without a port sends "host:443".
            int port = url.getPort();
            if (port == -1) {
                port = url.getDefaultPort();
            }
            connection.setRequestProperty("Host", url.getHost() + ":" + port);
            connection.setRequestProperty("Accept-Language", getAcceptLanguage(context));
            connection.setRequestProperty("Accept-Charset", "utf-8");
            // getContext already works here because context is assigned first in this constructor.
            connection.setRequestProperty("User-Agent", getUserAgent(getContext()));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the customer language stored in the preferences, decrypted, with "en" passed as the
     * default.
     */
    public static String getAcceptLanguage(Context context) {
        final String defaultLanguage = "en";
        return MobileShopPrefs.getDecryptedString(context, MobileShopPrefKey.CUSTOMER_LANGUAGE,
                defaultLanguage);
    }

    public static String getUserAgent(Context context) {
        return BackendRegistry.getActiveBackend().getUserAgent(context);
    }

    /**
     * Parses the Date header as an English RFC 1123 style date and passes it, in milliseconds, to
     * ServerTimeManager with the current elapsedRealtime. A missing header makes parse throw
     * NullPointerException; that and unparsable values are logged, and the device clock is used
     * instead.
     */
    public void updateServerTimeOffset(BaseHttpResponse response) {
        String dateString = null;
        // Despite the name, this holds milliseconds, as getTime below does.
        long serverTimeInSeconds = System.currentTimeMillis(); // device time as fallback
        dateString = response.getHeader("Date");
        try {
            serverTimeInSeconds =
                    new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z", Locale.ENGLISH).parse(dateString).getTime();
        } catch (IllegalArgumentException | NullPointerException | ParseException e) {
            LogCat.stackTrace("BaseHttpResponse", e.getClass().getSimpleName() + " in " +
                    "getServerTimeOffset: " + e.getMessage(), e);
        }
        ServerTimeManager.updateServerTime(context, serverTimeInSeconds,
                SystemClock.elapsedRealtime());
    }

    @WorkerThread
    public ResponseObject execute() throws ErrorMessageException, HttpStatusException, SimpleException, IOException {
        if (this.requiresAuthentication()) {
            this.prepareAuthentication();
        }
        this.prepare();

        HttpHeaders requestHeaders = new HttpHeaders(connection.getRequestProperties());

        // Only POST and PUT write a body; getOutputStream connects implicitly, so connect is
        // called only on the other paths.
        if (connection.getRequestMethod().equals("POST") || connection.getRequestMethod().equals("PUT")) {
            if (requestBody != null) {
                // The body is always encoded as UTF-8, whatever Content-Type the subclass set.
                OutputStreamWriter wr = new OutputStreamWriter(connection.getOutputStream(), "utf-8");
                ServerTimeManager.getServerTimeMillis();
                wr.write(requestBody);
                wr.close();
            } else {
                ServerTimeManager.getServerTimeMillis();
                connection.connect();
            }
        } else {
            ServerTimeManager.getServerTimeMillis();
            connection.connect();
        }
        // If readResponse throws, response keeps its earlier value, which is null on a first call.
        response = readResponse(connection);
        return parseResponse(response);
    }

    /**
     * Does nothing when the constructor could not open a connection.
     */
    public void disconnect() {
        if (connection != null) {
            connection.disconnect();
        }
    }

    @WorkerThread
    public BaseHttpResponse readResponse(HttpURLConnection connection) throws HttpStatusException, SimpleException, IOException {
        // The BaseHttpResponse constructor reads status, headers and body, so the connection can
        // be disconnected right after.
        BaseHttpResponse response = new BaseHttpResponse(connection);
        connection.disconnect();

        // May throw HttpStatusException; the hook, the server time update and the session flag
        // below then do not run.
        validateResponse(response);

        onResponseReceived(response);

        updateServerTimeOffset(response);

        // Only "1", in any letter case, sets the flag true; any other value sets it false, and a
        // missing header leaves it unchanged.
        String isContentHeader = response.getHeader("X-Eos-Dynamic-Content-Required");
        if (isContentHeader != null) {
            boolean isRequired = "1".equalsIgnoreCase(isContentHeader);
            SessionManager.setDynamicContentRequired(context, isRequired);
        }
        return response;
    }

    /**
     * Null until execute has read a response.
     */
    public BaseHttpResponse getResponse() {
        return response;
    }

    public abstract boolean requiresAuthentication();

    public abstract void prepare();

    public abstract void prepareAuthentication() throws ErrorMessageException;

    @WorkerThread
    public abstract ResponseObject parseResponse(BaseHttpResponse response);

    /**
     * Called only after validateResponse accepted the reply, before the server time update;
     * throwing SimpleException aborts execute.
     */
    public abstract void onResponseReceived(BaseHttpResponse response) throws SimpleException;

    public abstract void configureConnection(HttpURLConnection connection);

    /**
     * Decides which statuses count as success; throwing HttpStatusException ends execute before
     * onResponseReceived and parseResponse.
     */
    public abstract void validateResponse(BaseHttpResponse response) throws HttpStatusException;

    public Context getContext() {
        return context;
    }
}
