/*
 * Tracks pending results and callbacks in weak-keyed, synchronized maps, with each entry mapped to
 * a Boolean flag. failAll takes a snapshot of both maps, each under its own lock. Outside the
 * locks, it force-fails each pending result and delivers an ApiStatusException to each callback.
 * With z true this covers every entry; otherwise only entries whose flag is true.
 */
package app.talnolor;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class PendingResultTracker {
    public final Map pendingCallbacks = Collections.synchronizedMap(new WeakHashMap());
    public final Map pendingResults = Collections.synchronizedMap(new WeakHashMap());

    public final void failAll(boolean z, Status status) {
        HashMap hashMap;
        HashMap hashMap2;
        // Copying a synchronized map iterates over it, which needs the map's own lock; working on
        // the copy keeps outside calls from running while that lock is held.
        synchronized (pendingResults) {
            hashMap = new HashMap(pendingResults);
        }
        synchronized (pendingCallbacks) {
            hashMap2 = new HashMap(pendingCallbacks);
        }
        for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
            // With z false, only entries flagged true are failed; entries flagged false stay
            // pending.
            if (z || ((Boolean) entry.getValue()).booleanValue()) {
                ((BasePendingResult) entry.getKey()).forceFailureUnlessReady(status);
            }
        }
        for (Map.Entry entry2 : (Set<Map.Entry>) hashMap2.entrySet()) {
            if (z || ((Boolean) entry2.getValue()).booleanValue()) {
                ((ResultCallback) entry2.getKey()).deliverResult(new ApiStatusException(status));
            }
        }
    }
}
