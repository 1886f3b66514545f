/*
 * Appends a prefix and a suffix to the builder, then returns the value of the named request header
 * from the given connection.
 */
package de.rendavia.mticket.request;

import java.net.HttpURLConnection;

public final class RequestHeaderHelper {

    public static String appendHeader(StringBuilder builder, String prefix, String suffix, HttpURLConnection connection,
                                      String header) {
        builder.append(prefix);
        builder.append(suffix);
        return connection.getRequestProperty(header);
    }

}
