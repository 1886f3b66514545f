package de.talnolor.utils.merger;

/**
 * Which version a {@link Merger} takes when both sides changed the same data differently.
 */
public enum ConflictResolutionStrategy {
    /** Take the local version. */
    TAKE_OURS,
    /** Take the version from the external source. */
    TAKE_THEIRS
}
