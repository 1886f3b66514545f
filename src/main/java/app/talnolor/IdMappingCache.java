/*
 * Caches an availability result for each minimum version in a SparseIntArray. resolveId returns 0
 * for clients that need no check. Otherwise it uses a cached result, or takes 0 when a higher
 * version is already cached as 0, or asks the checker strategy. The outcome is stored under the
 * client's minimum version.
 */
package app.talnolor;

import android.content.Context;
import android.util.SparseIntArray;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.Preconditions;

public final class IdMappingCache {
    public final SparseIntArray cache;
    public ApiAvailabilityChecker strategy;

    public IdMappingCache() {
        DefaultApiAvailabilityChecker defaultChecker = DefaultApiAvailabilityChecker.INSTANCE;
        this.cache = new SparseIntArray();
        this.strategy = defaultChecker;
    }

    public final int resolveId(
            @NonNull Context context,
            @NonNull ValueHolder.Client client) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(client);
        boolean requiresCheck = client.requiresCheck();
        int result = 0;
        if (!requiresCheck) {
            return 0;
        }
        int minVersion = client.getMinVersion();
        // -1 marks a missing key. A checker result of -1 is stored but reads back as missing, so
        // it is recomputed on every call.
        int cached = this.cache.get(minVersion, -1);
        if (cached == -1) {
            // Scans the cached versions in ascending key order. Example: with cache {5:0} and
            // minVersion 3, key 5 is greater than 3 and holds 0, so the loop breaks with result
            // still 0. That 0 is then stored under 3 without calling the checker.
            int index = 0;
            while (true) {
                if (index >= this.cache.size()) {
                    result = -1;
                    break;
                }
                int key = this.cache.keyAt(index);
                // a higher version already known to be available means this one is too
                if (key > minVersion && this.cache.get(key) == 0) {
                    break;
                }
                index++;
            }
            // result stays 0 when the scan broke early. It becomes -1 only when no higher version
            // cached as 0 was found, and only then is the strategy consulted.
            if (result == -1) {
                cached = this.strategy.checkAvailability(minVersion, context);
            } else {
                cached = result;
            }
            this.cache.put(minVersion, cached);
            return cached;
        }
        return cached;
    }
}
