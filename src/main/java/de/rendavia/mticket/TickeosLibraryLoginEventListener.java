package de.rendavia.mticket;

/**
 * Callbacks for login state changes of the user.
 */
public interface TickeosLibraryLoginEventListener {

    /**
     * User has successfully logged in
     */
    void onUserLoggedIn();

    /**
     * User has logged out
     */
    void onUserLoggedOut();

}
