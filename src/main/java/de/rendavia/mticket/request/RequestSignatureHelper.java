package de.rendavia.mticket.request;

import java.net.HttpURLConnection;

/**
 * Builds the text that a request signature covers, one header at a time.
 */
final class RequestSignatureHelper {

    private RequestSignatureHelper() {
    }

    /**
     * Appends the previous value and the separator to the signed text and returns the value of the
     * next header of the connection (null when it is not set).
     */
    static String appendAndGetHeader(StringBuilder signed, String previousValue, String separator,
                                     HttpURLConnection connection, String header) {
        signed.append(previousValue).append(separator);
        return connection.getRequestProperty(header);
    }
}
