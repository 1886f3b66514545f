/*
 * States a ticket entitlement can take. Ticket.isExpired counts EXPIRED and CANCELLED as expired.
 */
package de.talnolor.ticketing;

public enum EntitlementStatus {
    ACTIVE,
    CANCELLED,
    EXPIRED,
    VALID
}
