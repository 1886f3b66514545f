package app.talnolor

/**
 * A source of connections: answers a trip search for the given request parameters.
 */
interface ConnectionRepository {

    /** Searches the connections for [requestParams]; a failed search gives a failure with its cause. */
    suspend fun search(requestParams: ConnectionRequestParams): Result<ConnectionList>

    /** The next connections after ([forward]) or before [list] (the overview's later and earlier), added to it. */
    suspend fun scroll(list: ConnectionList, forward: Boolean): Result<ConnectionList>
}
