/*
 * Passes the library's login and logout notifications unchanged to the app's
 * EosLoginEventListener; the connector keeps each instance so it can unregister it later.
 */
package de.talnolor.ticketing.tickeos;

import de.rendavia.mticket.TickeosLibraryLoginEventListener;
import de.talnolor.ticketing.EosLoginEventListener;

class LoginListenerAdapter implements TickeosLibraryLoginEventListener {

    private final EosLoginEventListener listener;

    LoginListenerAdapter(EosLoginEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onUserLoggedIn() {
        listener.onUserLoggedIn();
    }

    @Override
    public void onUserLoggedOut() {
        listener.onUserLoggedOut();
    }

}
