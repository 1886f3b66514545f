/*
 * Fetches a response body that arrives AES-encrypted and gzip-compressed, and decodes it into a
 * BaseHttpResponse. If reading, decrypting or unzipping the body fails, it runs a regular signed
 * POST request that the subclass supplies instead. readResponse reads the success or error stream
 * according to the status and writes error statuses and decode failures to the database log. It
 * disconnects the connection after both paths and updates the server time offset from whichever
 * response it got.
 */
package de.rendavia.mticket.request;

import android.content.Context;

import androidx.annotation.NonNull;

import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.crypto.AesHelper;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.exception.AuthenticationException;
import de.rendavia.mticket.exception.HttpStatusException;
import de.rendavia.mticket.exception.InvalidSignatureException;
import de.rendavia.mticket.model.log.GelfLogMessage;
import de.rendavia.mticket.model.log.LogMessage;
import de.rendavia.mticket.network.HttpHeaderProperties;
import de.rendavia.mticket.network.StreamUtils;
import de.rendavia.mticket.peer.LogPeer;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class StaticGetRequest<T> extends GetHttpRequest<T> {

    public StaticGetRequest(Context context, URL url) {
        super(context, url);
    }

    @Override
    public BaseHttpResponse readResponse(HttpURLConnection connection) throws HttpStatusException, InvalidSignatureException, IOException {
        HttpResponseStatus httpResponseStatus = new HttpResponseStatus(connection);
        HttpHeaderProperties httpHeaderProperties = new HttpHeaderProperties(connection.getHeaderFields());

        InputStream is = null;
        BaseHttpResponse serverResponse = null;
        try {
            // Statuses below 400 are read from the input stream. For 400 and above
            // HttpURLConnection's getInputStream throws, so the error body is read instead and
            // still goes through decryption.
            if (httpResponseStatus.getStatusCode() < HttpURLConnection.HTTP_BAD_REQUEST) {
                is = connection.getInputStream();
            } else {
                is = connection.getErrorStream();

                logStatusError(httpResponseStatus);
            }

            byte[] bytes = StreamUtils.readBytes(is);
            byte[] decrypted = AesHelper.aesDecrypt(bytes, AesHelper.buildAesKey());

            String body = null;
            try {
                // A gunzip failure is caught here and not thrown, so an undecodable body leaves
                // serverResponse null and leads to the fallback below.
                body = AesHelper.gunzip(decrypted);
            } catch (Exception e) {
                LogCat.stackTrace("StaticGetRequest", e);
                logDecryptionError();
            }

            if (body != null) {
                serverResponse = new BaseHttpResponse(httpResponseStatus, httpHeaderProperties, body);
            }
        } catch (IOException e) {
            // A read failure also leaves serverResponse null, so it ends in the fallback as well.
            LogCat.stackTrace("StaticGetRequest", e.getClass().getSimpleName() + " while reading input stream. " + e.getMessage(), e);
        } finally {
            // Closing runs in its own try so that a failed close is only logged and does not
            // replace the outcome above.
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                LogCat.stackTrace("StaticGetRequest", e);
            }
        }

        try {
            // fall back to the regular request if the static response could not be used
            if (serverResponse == null) {
                // The fallback is a complete request of its own. An AuthenticationException is
                // only logged and leaves the result null; other exceptions from execute are not
                // caught here.
                BaseHttpRequest<T> fallbackRequest = createFallbackRequest();
                try {
                    fallbackRequest.execute();
                    serverResponse = fallbackRequest.getResponse();
                } catch (AuthenticationException e) {
                    LogCat.stackTrace("StaticGetRequest", e);
                }
            }
        } finally {
            // Disconnecting in finally releases the connection even when the fallback throws.
            connection.disconnect();
        }
        if (serverResponse != null) {
            // Only a non-null response, from either the static body or the fallback, adjusts the
            // server time offset. A null return means both paths failed.
            updateServerTimeOffset(serverResponse);
        }

        return serverResponse;
    }

    private void logStatusError(HttpResponseStatus httpResponseStatus) {
        // The short text goes into the entry's constructor and the detailed text, with the status
        // message and URL, is set as the message. The entry is saved to the local log database.
        LogMessage logEntry = new GelfLogMessage(GelfLogMessage.Level.LEVEL_ERROR, "StatusCode " +
                httpResponseStatus.getStatusCode() + " for " + getEndpointName() + " returned", getContext());
        logEntry.setMessage("StatusCode " + httpResponseStatus.getStatusCode() + " (" +
                httpResponseStatus.getStatusCodeMessage() + ") for " + getEndpointName() +
                " returned. url=" + url);
        new LogPeer(DatabaseProvider.getInstance(getContext())).save(logEntry);
    }

    private void logDecryptionError() {
        LogMessage logEntry = new GelfLogMessage(GelfLogMessage.Level.LEVEL_ERROR, "Response from " + getEndpointName() + " could not be decrypted", getContext());
        logEntry.setMessage("Response from " + getEndpointName() + " could not be decrypted. url=" + url);
        new LogPeer(DatabaseProvider.getInstance(getContext())).save(logEntry);
    }

    /**
     * Used in this class's log messages to identify the endpoint.
     */
    @NonNull
    public abstract String getEndpointName();

    /**
     * Called only when the static response is unusable; the returned request is executed
     * synchronously inside readResponse.
     */
    public abstract TickeosPostRequest<T> createFallbackRequest();
}
