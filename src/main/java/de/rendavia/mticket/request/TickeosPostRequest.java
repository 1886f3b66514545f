/*
 * Sends JSON POST requests to the active backend and signs each one with HMAC-SHA512 under the
 * backend's API secret. The signature covers a hash of the body, the host, port and path, and
 * selected request headers. prepareAuthentication adds headers according to the stored session
 * type: it logs in first for password sessions and waits on secure ticketing for a device
 * identifier. validateResponse turns every non-200 status into an HttpStatusException, attaching a
 * parsed error body. onResponseReceived rejects any response whose own signature does not match.
 */
package de.rendavia.mticket.request;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.JsonParseException;
import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.common.ServerTimeManager;
import de.rendavia.mticket.crypto.HashAlgorithms;
import de.rendavia.mticket.exception.AuthenticationException;
import de.rendavia.mticket.exception.HttpStatusException;
import de.rendavia.mticket.exception.InvalidSignatureException;
import de.rendavia.mticket.helper.DeviceIdProvider;
import de.rendavia.mticket.model.error.ErrorResponse;
import de.rendavia.mticket.model.login.Authorization;
import de.rendavia.mticket.model.login.AuthorizationHeader;
import de.rendavia.mticket.model.login.LoginRequest;
import de.rendavia.mticket.model.login.LoginResponse;

import de.rendavia.mticket.secureticketing.SecureTicketingManager;
import de.rendavia.mticket.session.LogoutCleanupTask;
import de.rendavia.mticket.session.SessionManager;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.MobileShopPrefs;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public abstract class TickeosPostRequest<T> extends PostHttpRequest<T> implements SecureTicketingManager.SecureTicketingListener {
    /**
     * SimpleDateFormat holds mutable state and is not thread-safe, so uses of this shared instance
     * synchronize on it. The static block pins it to GMT so that the literal 'GMT' suffix is
     * accurate.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);

    static {
        DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("GMT"));
    }
    /**
     * When true, a 401 response logs out a session that is still valid (see validateResponse).
     */
    public boolean authRetry = true;

    public TickeosPostRequest(Context context, URL url) {
        super(context, url);
        // An empty JSON object is sent when no data is given, so a body hash and a Content-Length
        // always exist for signing.
        setBody("{}");
    }

    public TickeosPostRequest(Context context, URL url, String data) {
        super(context, url);
        setBody(data);
    }

    public void setAuthRetry(boolean authRetry) {
        this.authRetry = authRetry;
    }

    @Override
    public void prepare() {
        String apiDate;
        synchronized (DATE_FORMAT) {
            // The date is written as a header before the string is built, so the signed X-Eos-Date
            // field below reads back exactly this value.
            apiDate = DATE_FORMAT.format(new Date(ServerTimeManager.getServerTimeMillis()));
        }
        connection.setRequestProperty("X-Eos-Date", apiDate);
        // The body is hashed separately with the API secret, and only that hash enters the signed
        // string.
        String bodyHash = HashAlgorithms.hmacSha512(requestBody, BackendRegistry.getActiveBackend().getApiSecret());
        URL requestUrl = connection.getURL();
        int port = requestUrl.getPort();
        // URL.getPort returns -1 when the URL names no port. For an https URL without a port,
        // getDefaultPort gives 443, so the port field is "443".
        int effectivePort = port == -1 ? requestUrl.getDefaultPort() : port;

        // signed data: body hash, host, port, path with query and the relevant request headers
        StringBuilder builder = new StringBuilder();
        builder.append(bodyHash);
        builder.append("|");
        builder.append(connection.getURL().getHost());
        builder.append("|");
        builder.append(effectivePort);
        builder.append("|");
        // The path includes the query when one exists, e.g. "/api/x?a=1"; otherwise it is the path
        // alone.
        if (connection.getURL().getQuery() != null) {
            builder.append(connection.getURL().getPath() + "?" + connection.getURL().getQuery());
        } else {
            builder.append(connection.getURL().getPath());
        }
        builder.append("|");
        // Absent headers become empty fields, so the count of |-separated fields never changes.
        // Headers set after prepare, or not in this list, are not covered by the signature.
        builder.append(nullToEmpty(connection.getRequestProperty("X-Eos-Date")));
        builder.append("|");
        builder.append(nullToEmpty(connection.getRequestProperty("Content-Type")));
        builder.append("|");
        builder.append(nullToEmpty(connection.getRequestProperty("Authorization")));
        builder.append("|");
        builder.append(nullToEmpty(connection.getRequestProperty("X-TICKeos-Anonymous")));
        builder.append("|");
        builder.append(nullToEmpty(connection.getRequestProperty("X-EOS-SSO")));
        builder.append("|");
        builder.append(nullToEmpty(connection.getRequestProperty("User-Agent")));
        String signature = HashAlgorithms.hmacSha512(builder.toString(), BackendRegistry.getActiveBackend().getApiSecret());
        connection.setRequestProperty("X-Api-Signature", signature);
    }

    @Override
    public void prepareAuthentication() throws de.rendavia.mticket.exception.ErrorMessageException {
        // Each session type adds its own credentials; an unknown type fails with
        // AuthenticationException naming the endpoint path.
        switch (SessionManager.getAuthType(getContext())) {
            case USER_PASSWORD:
                String username = SessionManager.getUsernameIfPresent(getContext());
                String password = SessionManager.getPassword(getContext());

                boolean loginSuccessful = loginWithPassword(username, password);
                if (loginSuccessful) {
                    // After a successful login the method runs again, so the headers for the
                    // session data now stored get added. A failed login throws instead.
                    prepareAuthentication();
                } else {
                    throw new AuthenticationException("Migration from username / password to authorization token failed");
                }

                break;

            case ANONYMOUS:
                useAnonymousSession();

                break;

            case TCONNECT:
                // Only one Authorization header is added for this type; other auth headers stay
                // absent and sign as empty fields.
                connection.addRequestProperty("Authorization",
                        "Bearer " + SessionManager.getTconnectAccessToken(getContext()));
                addDeviceIdentifier();

                break;

            case AUTHORIZATION:
                // Every stored authorization contributes its own header name and value, so several
                // headers may be added.
                for (Authorization authorization : SessionManager.getLoginData(getContext())) {
                    AuthorizationHeader header = authorization.getHeader();
                    connection.addRequestProperty(header.getName(), header.getValue());
                }
                addDeviceIdentifier();

                break;
            default:
                throw new AuthenticationException("Authentication required for Endpoint: " + url.getPath());
        }
    }

    public void useAnonymousSession() {
        connection.addRequestProperty("X-TICKeos-Anonymous", "1");
        // Anonymous sessions are marked by a header and still carry a device identifier.
        TickeosPostRequest.this.addDeviceIdentifier();
    }

    public void addDeviceIdentifier() {
        // addRequestProperty appends another value and does not replace one. This check keeps a
        // second call from adding a duplicate Device-Identifier.
        if (connection.getRequestProperties().containsKey("Device-Identifier")) {
            return;
        }

        String deviceIdentifier;
        if (BackendRegistry.getActiveBackend().isSecureTicketingEnabled()) {
            SecureTicketingManager manager = SecureTicketingManager.getInstance(getContext());

            if (!manager.isInitialized()) {
                try {
                    // Registers this request as a SecureTicketingListener before blocking on the
                    // latch.
                    manager.addListener(this);

                    // wait up to 20 seconds for secure ticketing to initialize
                    CountDownLatch latch = new CountDownLatch(1);
                    latch.await(20, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // ignored
                }
            }

            // The client id is read after the wait whether or not the manager finished
            // initializing.
            deviceIdentifier = manager.getClientId();
        } else {
            // Without secure ticketing, the identifier is the SHA-1 hash of the device id.
            deviceIdentifier = HashAlgorithms.sha1(DeviceIdProvider.getDeviceId(getContext()));
        }
        connection.addRequestProperty("Device-Identifier", deviceIdentifier);
    }

    public boolean loginWithPassword(String username, String password) {
        LoginRequest loginRequest = new LoginRequest(username, password);

        BaseHttpRequest<LoginResponse> loginRequestBase = de.rendavia.mticket.request.login.LoginRequest.createLogin(getContext(), loginRequest);
        boolean loginSuccessful = false;
        try {
            LoginResponse loginResponse = loginRequestBase.execute();
            boolean storePassword = MobileShopPrefs.getBoolean(getContext(), MobileShopPrefKey.CUSTOMER_PASSWORD, false);
            // On success the returned authorization types are stored, with password storage
            // controlled by the CUSTOMER_PASSWORD preference. The stored plain password is then
            // cleared.
            SessionManager.loginAuthorization(getContext(), username, loginResponse.getAuthorizationTypes(),
                    storePassword);
            SessionManager.clearPassword(getContext());
            loginSuccessful = true;
        } catch (HttpStatusException e) {
            HttpResponseStatus status = e.getStatus();
            // A 401 during login starts logout cleanup asynchronously on the thread pool; the
            // method still returns false.
            if (status != null && status.getStatusCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                LogoutCleanupTask cleanTaskManager = new LogoutCleanupTask(getContext());
                cleanTaskManager.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } catch (de.rendavia.mticket.exception.SimpleException | IOException | de.rendavia.mticket.exception.ErrorMessageException ex) {
            loginSuccessful = false;
        }
        return loginSuccessful;
    }

    @Override
    public void validateResponse(BaseHttpResponse response) throws HttpStatusException {
        HttpResponseStatus status = response.getStatus();

        int statusCode = status.getStatusCode();
        // With authRetry off, a 401 leaves the session untouched.
        if (statusCode == 401 && authRetry) {
            boolean sessionValid = SessionManager.isSessionValid(getContext());
            if (sessionValid) {
                SessionManager.logout(getContext());
            }
        }

        // Any status other than 200 throws, including other 2xx codes such as 201.
        if (statusCode != HttpURLConnection.HTTP_OK) {
            String body = response.getBody();
            if (body != null && body.length() > 0) {
                try {
                    ErrorResponse errorResponse = GsonProvider.getGson().fromJson(body, ErrorResponse.class);
                    // A JSON error body is parsed into an ErrorResponse and attached to the
                    // status, so the caller can show it from the thrown exception.
                    status.setErrorDialog(errorResponse);
                    if (statusCode == HttpURLConnection.HTTP_BAD_REQUEST) {
                        LogCat.w("TickeosPostRequest", "handleResponseStatus: BadRequest -> maybe ServerTimeOffset seem to be wrong.");
                        // A 400 may come from a wrong signed date, so the server time offset is
                        // refreshed from this response.
                        updateServerTimeOffset(response);
                    }
                } catch (JsonParseException e) {
                    // A non-JSON body is only logged; the HttpStatusException below is still
                    // thrown.
                    LogCat.i("TickeosPostRequest", "handleResponse body: " + response.getBody());
                }
            }
            throw new HttpStatusException(response);
        }
    }

    @Override
    public void onResponseReceived(BaseHttpResponse response) throws InvalidSignatureException {
        StringBuilder builder = new StringBuilder();

        // The expected signature is HMAC(HMAC(body) + "|" + X-Eos-Date + "|" + Content-Type) with
        // the API secret. For example, with an empty Content-Type header it ends in "|<date>|".
        String signature = HashAlgorithms.hmacSha512(builder.append(HashAlgorithms.hmacSha512(response.getBody(),
                BackendRegistry.getActiveBackend().getApiSecret())).append("|").append(nullToEmpty(response.getHeader("X-Eos-Date"))).append("|")
                .append(nullToEmpty(response.getHeader("Content-Type"))).toString(), BackendRegistry.getActiveBackend().getApiSecret());
        String serverSignature = response.getHeader("X-Api-Signature");

        // A missing X-Api-Signature header gives null, which never matches, so the response is
        // rejected. The hex comparison ignores case.
        if (!signature.equalsIgnoreCase(serverSignature)) {
            throw new InvalidSignatureException("API-Signature " + serverSignature + " of Server response is invalid");
        }
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    public void setBody(String data) {
        // Null or empty data becomes "{}" so that the hash and Content-Length are always computed
        // over a JSON object.
        if (data == null || data.length() == 0) {
            data = "{}";
        }

        setBody(data, "application/json; charset=utf-8");
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        // Content-Length counts bytes in the default charset, not characters, so multi-byte
        // characters add more than one.
        connection.setRequestProperty("Content-Length", String.valueOf(data.getBytes().length));
        // prepare hashes requestBody, so it must hold the same text that is sent.
        requestBody = data;
    }


}
