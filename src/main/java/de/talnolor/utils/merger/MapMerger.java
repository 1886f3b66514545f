/*
 * Merges maps key by key. When recursive is true and both our and their maps exist, each key in
 * the union of their key sets is merged through valueMerger together with the base value. Keys
 * whose merged value is null are left out. In every other case the maps are treated as whole
 * values by the SimpleMerger three-way rule, which compares them with this class's
 * areContentsEqual.
 */
package de.talnolor.utils.merger;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Merger handling {@link Map} data.
 * <p>
 * The given value {@link Merger} is used to handle values of keys which are present in multiple
 * maps, recursively.
 */
public class MapMerger<K, V> extends SimpleMerger<Map<K, V>> {
    public final Merger<V> valueMerger;

    public MapMerger(final Merger<V> valueMerger) {
        this.valueMerger = valueMerger;
    }

    @Override
    public boolean areContentsEqual(@Nullable final Map<K, V> oldItem, @Nullable final Map<K, V> newItem) {
        if (oldItem == null) {
            return newItem == null;
        } else {
            if (newItem == null) {
                return false;
            } else if (oldItem.size() != newItem.size()) {
                return false;
            } else {
                for (final K key : oldItem.keySet()) {
                    if (!newItem.containsKey(key) || !valueMerger.areContentsEqual(oldItem.get(key), newItem.get(key))) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    @Nullable
    @Override
    public Map<K, V> merge(@Nullable Map<K, V> ourVersion, @Nullable Map<K, V> theirVersion, @Nullable Map<K, V> baseVersion, final boolean recursive, final ConflictResolutionStrategy resolutionStrategy) {
        if (!recursive || ourVersion == null || theirVersion == null) {
            // super.merge still calls the overridden areContentsEqual, so the whole maps are
            // compared value by value through valueMerger.
            return super.merge(ourVersion, theirVersion, baseVersion, false, resolutionStrategy);
        } else {
            final HashMap<K, V> map = new HashMap<>();

            final Set<K> allKeys = new HashSet<>(ourVersion.keySet());
            allKeys.addAll(theirVersion.keySet());

            for (final K key : allKeys) {
                final V baseValue = baseVersion == null ? null : baseVersion.get(key);
                // A key missing from one side reaches valueMerger as null. With a SimpleMerger for
                // values, suppose they removed a key that we left equal to base. The merge then
                // returns their null, and the key is dropped.
                final V mergedValue = valueMerger.merge(ourVersion.get(key), theirVersion.get(key), baseValue, true, resolutionStrategy);

                // By the Merger contract a null result means removal, so the key is not put into
                // the result.
                if (mergedValue != null) {
                    map.put(key, mergedValue);
                }
            }


            return map;
        }
    }
}
