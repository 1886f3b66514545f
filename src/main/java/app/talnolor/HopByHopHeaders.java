/*
 * Lists two HTTP header names, Transfer-Encoding and Upgrade, as hop-by-hop headers.
 */
package app.talnolor;

import java.util.List;

import kotlin.collections.ArraysKt;

public final class HopByHopHeaders {
    public static final List<String> hopByHopHeaders = ArraysKt.toList(new String[]{"Transfer-Encoding", "Upgrade"});
}
