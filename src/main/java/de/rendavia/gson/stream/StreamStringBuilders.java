package de.rendavia.gson.stream;

import app.talnolor.ProtocolUtils;

public final class StreamStringBuilders {
    /**
     * Thin delegate kept so stream code has its own entry point.
     */
    public static StringBuilder builderOf(String str, String str2) {
        return ProtocolUtils.builderOf(str, str2);
    }
}
