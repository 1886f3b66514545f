package app.talnolor;

import java.util.List;

public final class HopByHopHeaders {
    public static final List<String> hopByHopHeaders = ArrayUtils.toList(new String[]{"Transfer-Encoding", "Upgrade"});
}
