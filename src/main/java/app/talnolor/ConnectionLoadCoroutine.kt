package app.talnolor

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

// Emits the connection at the given index and reloads it each time the callback of the emitted data fires.
fun ConnectionViewModel.getConnection(index: Int): Flow<ConnectionData> = callbackFlow {
    val connection = this@getConnection.requestResult.value.connections?.getConnection(index)
    // Without a connection at that index the flow completes at once, emitting nothing.
    if (connection != null) {
        var current = connection
        val trigger: Trigger = DefaultTrigger()
        // Launched in the flow scope, so the loop is tied to the collector and ends when it
        // stops collecting.
        launch {
            send(ConnectionData(current, null) { trigger.fire() })
            while (isActive) {
                trigger.await()
                // Always reloads the first connection; a failed reload keeps the previous data and
                // emits the error message with it.
                val result = this@getConnection.repository.reloadConnection(connection)
                val reloaded = result.getOrNull()
                if (reloaded != null) {
                    current = reloaded
                }
                send(ConnectionData(current, result.exceptionOrNull()?.message) { trigger.fire() })
            }
        }
    } else {
        close()
    }
    // Keeps the flow open until the collector cancels it.
    awaitClose()
}
