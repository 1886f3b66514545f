/*
 * Callbacks registered through TicketEosConnector.addLoginEventListener for login and logout.
 */
package de.talnolor.ticketing;

public interface EosLoginEventListener {
    void onUserLoggedIn();

    void onUserLoggedOut();
}
