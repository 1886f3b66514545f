/*
 * Supplies the key that scopes ticket meta rows to a backend.
 */
package de.rendavia.mticket.peer.ticket;

public interface BackendKeySource {
    String getBackendKey();

}
