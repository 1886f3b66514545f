/*
 * Concurrent map from lists of type parameter infos to cached Result2 values holding
 * deserialization strategies.
 */
package app.talnolor;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class ResultCache<T> {
    public final ConcurrentHashMap<List<ParameterizedTypeInfo>, Result2<DeserializationStrategy<T>>> cache =
            new ConcurrentHashMap<>();
}
