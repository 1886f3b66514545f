package de.rendavia.gson.stream;


public final class StreamStringBuilders {
    /**
     * Thin delegate kept so stream code has its own entry point.
     */
    public static StringBuilder builderOf(String str, String str2) {
        return new StringBuilder(str).append(str2);
    }
}
