package app.talnolor

/**
 * The request parameters that the trip planner's screens share: the connection request that the
 * request screen edits and its search sends.
 */
object RequestHolders {
    @JvmStatic
    val connection: CopyableLiveDataHolder<ConnectionRequestParams> =
        CopyableLiveDataHolder(ConnectionRequestParams(null, null, null), LocalScopeCopyAction)

    /** The kids planner's trip options (its requests' locations and time come from the dial). */
    @JvmStatic
    val kids: CopyableLiveDataHolder<ConnectionRequestParams> =
        CopyableLiveDataHolder(ConnectionRequestParams(null, null, null), LocalScopeCopyAction)
}
