package app.talnolor

/**
 * The request parameters that the trip planner's screens share: the connection request that the
 * request screen edits and its search sends.
 */
object RequestHolders {
    @JvmStatic
    val connection: CopyableLiveDataHolder<ConnectionRequestParams> =
        CopyableLiveDataHolder(ConnectionRequestParams(null, null, null), LocalScopeCopyAction)
}
