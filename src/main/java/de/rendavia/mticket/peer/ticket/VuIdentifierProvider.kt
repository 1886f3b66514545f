/*
 * Supplies the active backend's vuIdentifier, rather than its key, as the BackendKeySource value.
 */
package de.rendavia.mticket.peer.ticket

import de.rendavia.mticket.backend.BackendRegistry

class VuIdentifierProvider : BackendKeySource {
    override fun getBackendKey(): String {
        return BackendRegistry.getActiveBackend().vuIdentifier
    }
}
