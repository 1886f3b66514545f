/*
 * Reloads the connection through the repository, which must be an OnlineTariffDataSource.
 */
package app.talnolor

class RefreshConnectionContinuation( val connection: Connection )
{
    suspend fun invokeSuspend( flow: ConnectionRepository ) =
        (flow as OnlineTariffDataSource).reloadConnection(connection, null, null)
}
