package de.rendavia.mticket.model.ticket;

/** Counts up from the ticket's opening; may run mirrored. */
public class CountupSecurityMethod extends SecurityMethod {

    private boolean mirrored;

    public boolean isMirrored() {
        return mirrored;
    }
}
