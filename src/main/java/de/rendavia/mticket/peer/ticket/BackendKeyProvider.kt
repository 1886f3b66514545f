/*
 * Supplies the active backend's key from BackendRegistry as the BackendKeySource value.
 */
package de.rendavia.mticket.peer.ticket

import de.rendavia.mticket.backend.BackendRegistry

class BackendKeyProvider : BackendKeySource {
    override fun getBackendKey(): String {
        return BackendRegistry.getActiveBackend().key
    }
}
