/*
 * Returns the stored connection, throwing NullPointerException when it is null.
 */
package app.talnolor

class SingleSourceActionContinuation( val connection: ConnectionData? )
{
    suspend fun invokeSuspend(): Any? = connection!!
}
