/*
 * Reacts to the result of a connection push subscription by setting new pending request parameters
 * on the push manager, restarting it and then telling the listener it is done. In both paths
 * pendingParams is set before restart is called.
 */
package app.talnolor

import de.talnolor.data.ConnectionPushAbo

/**
 * This class implements the callback interface ([ConnectionPushSubscription.Listener]) and
 * propagates the callback results to the [ConnectionPushManager.Callbacks] interface.
 *
 * @param pushManager the [ConnectionPushManager] instance.
 * @param listener the [ConnectionPushManager.Callbacks] interface implementation.
 */
class PushAboCallback(val pushManager: ConnectionPushManager,
                      val listener: ConnectionPushManager.Callbacks) : ConnectionPushSubscription.Listener {
    override fun onConnection(
        connection: Connection,
        requestParams: ConnectionRequestParams) {
        val abo = pushManager.abo as ConnectionPushAbo
        val params = abo.reqParams
        // On success, the abo's params are rebuilt by serializing and parsing them. The result is
        // then marked forceUpdate and given the connection's reconstruction key.
        val serialized = params.serialize(0)
        val newRequestParams = RequestParams.parseRequestParams(
            ConnectionRequestParams::class.java,
            serialized
        )!!
        newRequestParams.forceUpdate = true
        newRequestParams.reconstructionContext = connection.reconstructionKey
        pushManager.pendingParams = newRequestParams
        pushManager.restart()
        ConnectionRequestParams(pushManager.pendingParams!!)
        listener.onDone()
    }

    override fun onFailure() {
        val abo = pushManager.abo as ConnectionPushAbo
        // On failure, no reconstruction key is set here, and the params are built straight from
        // the abo's own.
        pushManager.pendingParams = ConnectionRequestParams(abo.reqParams)
        pushManager.restart()
        ConnectionRequestParams(pushManager.pendingParams!!)
        listener.onDone()
    }
}
