package de.rendavia.mticket.model.ticket;

/** Counts down to the end of the ticket's current state. */
public class CountdownSecurityMethod extends SecurityMethod {
}
