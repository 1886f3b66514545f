package de.talnolor.utils.merger;

import androidx.annotation.Nullable;

/**
 * Simple interface, which handles merging of data types.
 *
 * @param <T> {@link Class} of data this {@link Merger} handles.
 */
public interface Merger<T> {
    /**
     * Returns if the contents of two data items are equal.
     * <p>
     * This is mainly used for conflict resolution. If one of the two versions has the same content as the base version,
     * the changed version is taken.
     * Additionally, equal changed contents can be merged to one single version.
     *
     * @param oldItem the old item
     * @param newItem the new item
     * @return {@code true} if the content are equal, {@code false} otherwise.
     */
    boolean areContentsEqual(@Nullable final T oldItem, @Nullable final T newItem);

    /**
     * Merges two versions of data
     *
     * @param ourVersion         the local version
     * @param theirVersion       the version to merge with from an external source
     * @param baseVersion        the common base version of both versions
     * @param recursive          {@code true} if nested data types should be merged as well, {@code false} otherwise.
     * @param resolutionStrategy If a merge conflict happened, this strategy defines which version should be taken.
     *                           This conflict always happens if:
     *                           <ul>
     *                           <li>{@code areContentsEqual(oursVersion, theirVersion)} == {@code false}</li>
     *                           <li>{@code areContentsEqual(oursVersion, baseVersion)} == {@code false}</li>
     *                           <li>{@code areContentsEqual(theirsVersion, baseVersion)} == {@code false}</li>
     *                           </ul>
     * @return the merged version, or {@code null} if the version should be removed.
     */
    @Nullable
    T merge(@Nullable final T ourVersion, @Nullable final T theirVersion, @Nullable final T baseVersion, boolean recursive, final ConflictResolutionStrategy resolutionStrategy);
}
