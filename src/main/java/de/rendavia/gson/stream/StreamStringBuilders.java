/*
 * Creates a new StringBuilder holding the text followed by the suffix, ready for further appends.
 */
package de.rendavia.gson.stream;


public final class StreamStringBuilders {
    public static StringBuilder builderOf(String text, String suffix) {
        return new StringBuilder(text).append(suffix);
    }
}
