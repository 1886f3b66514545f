package de.rendavia.mticket.network;

import android.os.Bundle;


import java.util.List;
import java.util.Map;

/**
 * A class for storing HTTP header field values.
 */
public class HttpHeaders {

    private Bundle values;

    /**
     * This is an additional constructor which takes the instance-of one
     * of android's default collections.
     *
     * @param headers The instance-of subclass of a {@link Map}.
     *                All of the available implementations of android
     *                {@link Map} can be used.
     *                Every implementation of the {@link Map} interface
     *                takes a key-value-relation of the types {@link String} and {@link List<String>}.
     *                <br/>e.g. {@link java.util.HashMap<String, List<String>>} for the header field
     *                "date" and two header field-values.
     *                <p><code>"date": List{value1, value2}</code></p>
     */
    public HttpHeaders(Map<String, List<String>> headers) {
        // Each header's values are joined into one string, because a Bundle entry here holds a
        // single String.
        values = new Bundle(headers.size());
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            /* Ensure that the header field values are
             * passed as String instead of Arrays
             */
            String headerValues = "";
            for (String value : entry.getValue()) {
                // Joins with ", " as the separator; any trailing separator is removed afterwards.
                // For example, values "a" and "b" give "a, b".
                headerValues = headerValues + value + ", ";
            }
            // This also cuts a trailing ", " that was part of the last value itself.
            if (headerValues.endsWith(", ")) {
                headerValues = headerValues.substring(0, headerValues.length() - 2);
            }
            values.putString(entry.getKey(), headerValues);
        }
    }

    /**
     * Checks if the headers contain a mapping
     * for the header field.
     *
     * @param headerField The {@link String} which identifies
     *                    the header field.
     * @return true or false
     */
    public boolean contains(String headerField) {
        return values.containsKey(headerField);
    }

    /**
     * Provides the http-headers as formatted string
     *
     * @return a string which describes a list for HTTP header fields, e.g.
     * <br/>
     * date: value1, value2
     * <br/>
     * content length: value
     */
    @Override
    public String toString() {
        String description = "";
        for (String headerField : values.keySet()) {
            // Each line has the form "name: value" followed by a newline; the order follows the
            // Bundle's key order.
            description = new StringBuilder(description).append(headerField).append(": ").append(values.getString(headerField)).append("\n").toString();
        }
        return description;
    }

    public String getValue(String headerField) {
        return values.getString(headerField);
    }

    public Bundle getValues() {
        return values;
    }

    /**
     * Copies the given Bundle, so later changes to the argument do not affect these headers.
     */
    public HttpHeaders(Bundle headerFieldValues) {
        values = new Bundle(headerFieldValues);
    }
}
