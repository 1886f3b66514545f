/*
 * Passes the library's access-token callback to the app's StringEventListener, tagging each result
 * with the backend the connector asked for the token on.
 */
package de.talnolor.ticketing.tickeos;

import de.rendavia.mticket.TickeosLibraryAccessTokenCallback;

import app.talnolor.StringEventListener;

class AccessTokenCallbackAdapter implements TickeosLibraryAccessTokenCallback {
    private final StringEventListener listener;
    private final String backend;

    AccessTokenCallbackAdapter(StringEventListener listener, String backend) {
        this.listener = listener;
        this.backend = backend;
    }

    @Override
    public void onAccessTokenAvailable(String accessToken) {
        listener.onEventWithValue(backend, accessToken);
    }

    @Override
    public void onAccessTokenRequestFailed(int reason) {
        listener.onEvent(backend);
    }
}
