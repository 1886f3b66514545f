/*
 * Performs a three-way merge of whole values compared with equals. If both sides agree, that value
 * is kept. If only one side differs from base, the changed side wins. Otherwise resolutionStrategy
 * decides. The recursive flag is not used here.
 */
package de.talnolor.utils.merger;

import androidx.annotation.Nullable;

/**
 * Simple {@link Merger} implementation.
 *
 * @param <T> type of merged data.
 */
public class SimpleMerger<T> implements Merger<T> {
    @Override
    public boolean areContentsEqual(@Nullable final T oldItem, @Nullable final T newItem) {
        return oldItem == null ? newItem == null : oldItem.equals(newItem);
    }

    @Nullable
    @Override
    public T merge(@Nullable final T ourVersion, @Nullable final T theirVersion, @Nullable final T baseVersion, final boolean recursive, final ConflictResolutionStrategy resolutionStrategy) {
        final T resultVersion;

        // Agreement is tested first, so an identical change on both sides is not treated as a
        // conflict.
        if (areContentsEqual(ourVersion, theirVersion)) {
            resultVersion = ourVersion;
        } else if (areContentsEqual(ourVersion, baseVersion)) {
            resultVersion = theirVersion;
        } else if (areContentsEqual(theirVersion, baseVersion)) {
            resultVersion = ourVersion;
        } else {
            // Any strategy other than TAKE_OURS takes theirs. For example, with ours 1, theirs 2
            // and base 0, TAKE_OURS yields 1.
            switch (resolutionStrategy) {
                case TAKE_OURS:
                    resultVersion = ourVersion;
                    break;
                default:
                    resultVersion = theirVersion;
                    break;
            }
        }

        return resultVersion;
    }
}
