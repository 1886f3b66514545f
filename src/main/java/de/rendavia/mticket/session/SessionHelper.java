package de.rendavia.mticket.session;

import android.content.Context;

import de.rendavia.mticket.backend.BackendRegistry;

/**
 * The session questions of the customer data screen, answered from {@link SessionManager} and the
 * active backend.
 */
public final class SessionHelper {

    private SessionHelper() {
    }

    /** Whether a customer is signed in with a valid session (not anonymously). */
    public static boolean isLoggedIn(Context context) {
        return SessionManager.isSessionValid(context);
    }

    public static MobileShopAuthType getAuthType(Context context) {
        return SessionManager.getAuthType(context);
    }

    /** Whether the active backend has customer accounts (its own sign-in). */
    public static boolean isAccountEnabled(Context context) {
        return BackendRegistry.getActiveBackend().isLoginEnabled();
    }
}
