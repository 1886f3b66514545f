/*
 * Sends GET requests that can carry HTTP Basic credentials looked up for the URL in the local
 * htaccess table. prepareAuthentication stores the matched entry in htaccessEntry, and
 * validateResponse reads it back when the server answers 401. It then logs to logcat and saves a
 * warning log entry saying whether no entry existed or the stored one was rejected. Statuses 200
 * and 401 both pass validation; any other throws.
 */
package de.rendavia.mticket.request;

import android.content.Context;
import android.util.Base64;

import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.exception.HttpStatusException;
import de.rendavia.mticket.model.log.GelfLogMessage;
import de.rendavia.mticket.model.log.LogEntry;
import de.rendavia.mticket.model.manifest.ProtocolPort;
import de.rendavia.mticket.peer.LogMessagePeer;
import de.rendavia.mticket.peer.manifest.HtaccessTable;

import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;

public abstract class GetHttpRequest<T> extends BaseHttpRequest<T> {
    /**
     * Null until prepareAuthentication finds a match; stays null when authentication is not
     * required.
     */
    private ProtocolPort htaccessEntry;

    public GetHttpRequest(Context context, URL url) {
        super(context, url);
    }

    /**
     * Called from BaseHttpRequest's constructor, before htaccessEntry is initialized. A
     * ProtocolException is only printed, leaving HttpURLConnection's default method, which is GET.
     */
    @Override
    public void configureConnection(HttpURLConnection connection) {
        try {
            connection.setRequestMethod("GET");
        } catch (ProtocolException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void prepare() {
    }

    @Override
    public void onResponseReceived(BaseHttpResponse response) {
    }

    @Override
    public void validateResponse(BaseHttpResponse response) throws HttpStatusException {
        switch (response.getStatus().getStatusCode()) {
            // A 401 is logged but, by falling through, accepted like 200, so execute still calls
            // parseResponse for it.
            case HttpURLConnection.HTTP_UNAUTHORIZED: // 401
                logAuthenticationFailure();
                // intentionally no break;
            case HttpURLConnection.HTTP_OK: // 200
                break;
            // Every other code, including 204 and other 2xx codes, aborts execute with
            // HttpStatusException.
            default:
                throw new HttpStatusException(response);
        }
    }

    public void logAuthenticationFailure() {
        // A null entry means no credentials were sent for this URL, so the failure is recorded as
        // a missing entry rather than a wrong one.
        if (htaccessEntry == null) {
            LogCat.e("BaseHttpRequest", "logMissingHtaccessStorageEntry() " +
                    "Authentication failed! No HtaccessStorageEntries available for " +
                    url.toString());
            LogEntry loggingEntry = new GelfLogMessage(GelfLogMessage.Level.LEVEL_WARNING,
                    "Found no HtaccessStorageEntries", getContext());
            loggingEntry.setMessage("Found no HtaccessStorageEntries for uri " + url.toString());
            (new LogMessagePeer(DatabaseProvider.getInstance(getContext()))).save(loggingEntry);
        } else {
            LogCat.e("BaseHttpRequest", "logWrongHtaccessStorageEntry() " +
                    "Authentication failed! The HtaccessStorageEntry for the host " +
                    htaccessEntry.getHost() + " seems to be wrong");
            LogEntry loggingEntry = new GelfLogMessage(GelfLogMessage.Level.LEVEL_WARNING,
                    "Wrong HtaccessStorageEntry", getContext());
            loggingEntry.setMessage("Wrong HtaccessStorageEntry for uri " + url.toString() +
                    " host=" + htaccessEntry.getHost() + ", username= " + htaccessEntry.getUsername()
                    + ", realm= " + htaccessEntry.getRealm()
            );
            (new LogMessagePeer(DatabaseProvider.getInstance(getContext()))).save(loggingEntry);
        }
    }

    @Override
    public void prepareAuthentication() {
        HtaccessTable htaccessStorage = new HtaccessTable(DatabaseProvider.getInstance(getContext()));
        // When several entries match, only the first is used; with none, no Authorization header
        // is set.
        ArrayList<ProtocolPort> htaccessEntries = (ArrayList<ProtocolPort>) htaccessStorage.findByUrl(url);
        if (htaccessEntries.size() >= 1) {
            htaccessEntry = htaccessEntries.get(0);
            String username = htaccessEntry.getUsername();
            String password = htaccessEntry.getPassword();
            // For username "u" and password "p" this gives "u:p", which Base64 encodes as "dTpw",
            // so the header becomes "Basic dTpw".
            String authString = username + ":" + password;
            byte[] authEncBytes = authString.getBytes();
            // NO_WRAP keeps line breaks out of the encoding; a break would end the header value.
            String authEnc = Base64.encodeToString(authEncBytes, Base64.NO_WRAP);
            connection.setRequestProperty("Authorization", "Basic " + authEnc);
        }
    }
}
