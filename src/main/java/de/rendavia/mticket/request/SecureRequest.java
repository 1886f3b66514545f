/*
 * Signs each outgoing request and checks the signature on each response for the ticketing backend,
 * on top of BaseHttpRequest. prepareAuthentication adds credential headers that depend on the
 * session's auth type and, for most types, a Device-Identifier header. prepare then stamps a date
 * header and computes an HMAC-SHA512 signature over the body, the URL and a fixed set of headers,
 * using the active backend's API secret. After a response arrives, validateResponse maps status
 * codes, logging out on some 401s, and onResponseReceived recomputes the server's signature and
 * rejects the response on mismatch.
 */
package de.rendavia.mticket.request;

import android.content.Context;
import android.os.AsyncTask;

import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.common.ServerTimeManager;
import de.rendavia.mticket.crypto.HashAlgorithms;
import de.rendavia.mticket.exception.ErrorMessageException;
import de.rendavia.mticket.exception.HttpStatusException;
import de.rendavia.mticket.exception.SimpleException;
import de.rendavia.mticket.helper.DeviceIdProvider;
import de.rendavia.mticket.model.login.Authorization;
import de.rendavia.mticket.model.login.AuthorizationHeader;
import de.rendavia.mticket.model.login.LoginRequest;
import de.rendavia.mticket.model.login.LoginResponse;
import de.rendavia.mticket.secureticketing.SecureTicketingManager;
import de.rendavia.mticket.session.LogoutCleanupTask;
import de.rendavia.mticket.session.SessionManager;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.MobileShopPrefs;

import app.talnolor.StringBuilderFactory;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public abstract class SecureRequest<T> extends BaseHttpRequest<T> implements SecureTicketingManager.SecureTicketingListener {

    /**
     * Shared by all instances and not thread-safe, so format calls are synchronized on it;
     * Locale.US keeps day and month names in English regardless of device language.
     */
    public static final SimpleDateFormat httpDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
    /**
     * Public and true by default; when false, a 401 still throws in validateResponse but leaves
     * the session logged in.
     */
    public boolean refreshSessionOn401 = true;

    static {
        // Without this the formatter would use the device zone while the pattern still prints a
        // literal GMT suffix.
        httpDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    public SecureRequest(Context context, URL endpoint) {
        super(context, endpoint);
    }

    @Override
    public void prepareAuthentication() throws ErrorMessageException {
        switch (SessionManager.getAuthType(getContext())) {
            case USER_PASSWORD:
                // Legacy credential path: logs in once with the stored username and password to
                // obtain authorization data, then re-runs the switch.
                String username = SessionManager.getUsernameIfPresent(getContext());

                String password = SessionManager.getPassword(getContext());
                LoginRequest loginRequestBody = new LoginRequest(username, password);
                BaseHttpRequest<LoginResponse> loginRequest = de.rendavia.mticket.request.login.LoginRequest.createLogin(getContext(), loginRequestBody);

                boolean loggedIn = false;
                try {

                    LoginResponse loginResponse = loginRequest.execute();
                    boolean passwordStored = MobileShopPrefs.hasValue(getContext(), MobileShopPrefKey.CUSTOMER_PASSWORD);
                    // The stored password is cleared only after a successful login, so a failed
                    // attempt keeps it for the next try.
                    SessionManager.loginAuthorization(getContext(), username, loginResponse.getAuthorizationTypes(), passwordStored);
                    SessionManager.clearPassword(getContext());
                    loggedIn = true;
                } catch (HttpStatusException statusException) {
                    HttpResponseStatus status = statusException.getStatus();
                    if (status != null && status.getStatusCode() == 401) {
                        // A 401 during this migration login means the stored credentials are
                        // rejected, so session cleanup runs in the background; other statuses only
                        // lead to the exception below.
                        new LogoutCleanupTask(getContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                } catch (SimpleException | IOException | ErrorMessageException e) {
                    // ignore - exceptions are mapped to an error message.
                }
                if (!loggedIn) {
                    throw new ErrorMessageException("Migration from username / password to authorization token failed");
                }
                // Recursive call so the headers for whatever auth type the session reports after
                // loginAuthorization are added to this same connection.
                prepareAuthentication();
                break;
            case ANONYMOUS:
                connection.addRequestProperty("X-TICKeos-Anonymous", "1");
                addDeviceIdentifier();
                break;
            case TCONNECT:
                connection.addRequestProperty("Authorization", "Bearer " + SessionManager.getTconnectAccessToken(getContext()));
                addDeviceIdentifier();
                break;
            case AUTHORIZATION:
                // One header per stored authorization entry, each with its own header name and
                // "type value" string.
                for (Authorization authorization : SessionManager.getLoginData(getContext())) {
                    AuthorizationHeader authorizationHeader = authorization.getHeader();
                    connection.addRequestProperty(authorizationHeader.getName(), authorizationHeader.getTypeAndValue());
                }
                addDeviceIdentifier();
                break;
            default:
                throw new ErrorMessageException("Authentication required for Endpoint: " + url.getPath());
        }
    }

    @Override
    public void validateResponse(BaseHttpResponse response) throws HttpStatusException {
        switch (response.getStatus().getStatusCode()) {
            case 200: // OK
            case 204: // No Content
            // 404 passes validation like a success, so callers must handle a missing resource in
            // parseResponse.
            case 404: // Not Found
                return;
            case 401: // unauthorized
                // Logs out only when refresh is enabled and a credentialed session exists; in
                // every case the 401 then falls through and throws.
                if (refreshSessionOn401 && SessionManager.isAuthenticated(getContext()) && SessionManager.hasCredentials(getContext())) {
                    SessionManager.logout(getContext());
                }
                // fall through
            default:
                throw new HttpStatusException(response);
        }
    }

    public void addDeviceIdentifier() {
        // Guards against a second header when prepareAuthentication recurses or a subclass calls
        // this directly.
        if (connection.getRequestProperties().containsKey("Device-Identifier")) {
            return;
        }
        String clientId;
        if (BackendRegistry.getActiveBackend().isSecureTicketingEnabled()) {
            SecureTicketingManager secureTicketingManager = SecureTicketingManager.getInstance(getContext());
            // If secure ticketing is not yet initialized, this registers as listener and blocks
            // the calling thread for up to 20 seconds, then reads the client id whatever the
            // state.
            if (!secureTicketingManager.isInitialized()) {
                try {
                    secureTicketingManager.addListener(this);

                    // give the initialization up to 20 seconds
                    CountDownLatch latch = new CountDownLatch(1);
                    latch.await(20, TimeUnit.SECONDS);
                } catch (InterruptedException ignore) {
                }
            }
            clientId = secureTicketingManager.getClientId();
        } else {
            String deviceId = DeviceIdProvider.getDeviceId(getContext());
            // Without secure ticketing the raw device id is never sent, only its SHA-1 hash.
            clientId = HashAlgorithms.sha1(deviceId);
        }
        connection.addRequestProperty("Device-Identifier", clientId);
    }

    @Override
    public void prepare() {
        String requestDate;
        synchronized (httpDateFormat) {
            // Uses server-adjusted time rather than the device clock, so the signed date matches
            // the server's view of now.
            requestDate = httpDateFormat.format(new Date(ServerTimeManager.getServerTimeMillis()));
        }
        connection.setRequestProperty("X-Eos-Date", requestDate);
        if (requestBody == null) {
            // A null body is signed as the empty string, which is also what the content hash
            // covers.
            requestBody = "";
        }
        String contentHash = HashAlgorithms.hmacSha512(requestBody, BackendRegistry.getActiveBackend().getApiSecret());
        // The signature reads the headers as they are at this moment, so any header added after
        // prepare runs is not covered.
        String requestSignature = getRequestSignature(connection, contentHash, requestDate);
        connection.setRequestProperty("X-Api-Signature", requestSignature);
    }

    private String getRequestSignature(HttpURLConnection connection, String contentHash, String requestDate) {
        URL url = connection.getURL();
        int port = url.getPort();
        // An https URL without an explicit port gives -1 here and is signed as 443, so both forms
        // of the same URL produce the same signature.
        if (port == -1) {
            port = url.getDefaultPort();
        }
        // Builds
        // contentHash|host|port|path[?query]|date|Content-Type|Authorization|X-TICKeos-Anonymous|X-EOS-SSO|User-Agent,
        // with absent headers as empty fields, for example "h|api.example.org|443|/buy|Mon, 01 Jan
        // ...|application/json||1||agent".
        StringBuilder sb = StringBuilderFactory.newStringBuilderWith(contentHash, "|");
        sb.append(connection.getURL().getHost());
        sb.append("|");
        sb.append(port);
        sb.append("|");
        if (connection.getURL().getQuery() != null) {
            sb.append(connection.getURL().getPath() + "?" + connection.getURL().getQuery());
        } else {
            sb.append(connection.getURL().getPath());
        }
        sb.append("|");
        // each step appends the previous value and the separator, then yields the next header's value
        String value = nullToEmpty(requestDate);
        value = nullToEmpty(RequestSignatureHelper.appendAndGetHeader(sb, value, "|", connection, "Content-Type"));
        value = nullToEmpty(RequestSignatureHelper.appendAndGetHeader(sb, value, "|", connection, "Authorization"));
        value = nullToEmpty(RequestSignatureHelper.appendAndGetHeader(sb, value, "|", connection, "X-TICKeos-Anonymous"));
        value = nullToEmpty(RequestSignatureHelper.appendAndGetHeader(sb, value, "|", connection, "X-EOS-SSO"));
        value = nullToEmpty(RequestSignatureHelper.appendAndGetHeader(sb, value, "|", connection, "User-Agent"));
        sb.append(value);
        // The signed string is hashed again with the same secret, so the header carries a
        // second-level HMAC, not the raw string.
        return HashAlgorithms.hmacSha512(sb.toString(), BackendRegistry.getActiveBackend().getApiSecret());
    }

    private static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    @Override
    public void onResponseReceived(BaseHttpResponse response) throws SimpleException {
        // Mirrors the request scheme: HMAC of the body, then HMAC of
        // "bodyHash|X-Eos-Date|Content-Type" with application/json assumed when Content-Type is
        // absent.
        String serverContentHash = HashAlgorithms.hmacSha512(response.getBody(), BackendRegistry.getActiveBackend().getApiSecret());

        StringBuilder serverContentSbuilder = StringBuilderFactory.newStringBuilderWith(serverContentHash, "|");
        serverContentSbuilder.append(nullToEmpty(response.getHeader("X-Eos-Date")));
        serverContentSbuilder.append("|");
        if (response.getHeader("Content-Type") != null) {
            serverContentSbuilder.append(response.getHeader("Content-Type"));
        } else {
            serverContentSbuilder.append("application/json");
        }

        String secondServerContentHash = HashAlgorithms.hmacSha512(serverContentSbuilder.toString(), BackendRegistry.getActiveBackend().getApiSecret());

        String serverSignature = response.getHeader("X-Api-Signature");
        // Hex case is ignored; a missing X-Api-Signature header compares unequal and also throws.
        if (!secondServerContentHash.equalsIgnoreCase(serverSignature)) {
            throw new SimpleException("API-Signature " + serverSignature + " of Server response is invalid");
        }
    }

    /**
     * Each constant carries its method name as a string in value.
     */
    public enum HttpMethod {
        GET("GET"),
        PUT("PUT"),
        DELETE("DELETE");

        public String value;

        HttpMethod(String value) {
            this.value = value;
        }
    }
}
