/*
 * Callback pair through which session code announces login and logout.
 */
package de.rendavia.mticket.session;

public interface LoginListener {

    void onUserLoggedIn();

    void onUserLoggedOut();

}
