package app.talnolor

/**
 * A source of connections: answers a trip search for the given request parameters.
 */
interface ConnectionRepository {

    /** Searches the connections for [requestParams]; a failed search gives a failure with its cause. */
    suspend fun search(requestParams: ConnectionRequestParams): Result<ConnectionList>
}
