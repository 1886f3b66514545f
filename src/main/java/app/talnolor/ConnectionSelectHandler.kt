/*
 * Passes a picked connection entry's item value, cast to Connection, to the fragment's
 * selectConnection; a null entry does nothing.
 */
package app.talnolor

import app.talnolor.Connection

internal class ConnectionSelectHandler(private val fragment: NavigationMapFragment) : (ConnectionEntry?) -> Unit {
    override fun invoke(entry: ConnectionEntry?) {
        entry?.let {
            val connection = it.item.value as Connection
            fragment.selectConnection(connection)
        }
    }
}
