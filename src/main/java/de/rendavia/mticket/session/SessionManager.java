/*
 * Holds the app's login session as static state: the active auth type and cached credentials, each
 * lazily loaded from encrypted preferences on its first read and written back by the login and
 * clear methods. getAuthType resolves the auth type once and downgrades it to NONE when the active
 * backend doesn't support it; hasCredentials, isAuthenticated and isSessionValid all build on that
 * resolved type. The login methods set the type, cache and persist credentials, then notify the
 * single LoginListener and the tracker. clearSession wipes credentials, and flag listeners are
 * told when the dynamic content flag changes.
 */
package de.rendavia.mticket.session;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.buyticket.payment.DefaultPaymentStore;
import de.rendavia.mticket.buyticket.payment.PaymentDelegate;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.exception.NoUsernameException;
import de.rendavia.mticket.model.login.Authorization;
import de.rendavia.mticket.sharedprefs.FlagListener;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.MobileShopPrefs;
import de.rendavia.mticket.shortcut.AppShortcuts;
import de.rendavia.mticket.tracking.TrackerRegistry;
import de.tickeos.mobile.android.R;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public class SessionManager {

    public static final int DEFAULT_VALUE = 0;
    /**
     * In-memory caches shared by all callers; null means not yet read from preferences, so each
     * getter reloads from disk until a value is found.
     */
    private static String username;

    private static String tconnectUsername;

    private static String tconnectAccessToken;
    private static String password;
    private static List<Authorization> loginData;
    /**
     * Boxed so that null can mean "not loaded yet", separate from a stored false.
     */
    private static Boolean confirmedPurchase;
    /**
     * Single slot: setLoginListener replaces any earlier listener rather than adding one.
     */
    private static LoginListener loginListener;
    private static MobileShopAuthType authType;

    /**
     * Copy-on-write set, so listeners added during a notification loop don't break the iteration,
     * and the same listener is never registered twice.
     */
    private static CopyOnWriteArraySet<FlagListener> listeners = new CopyOnWriteArraySet<>();

    /**
     * Resolved only once per process; later calls return the cached value until setAuthType or
     * clearSession changes it.
     */
    public static MobileShopAuthType getAuthType(Context context) {
        if (authType == null) {
            // Used only as the fallback when AUTH_TYPE was never stored: both username and
            // password must exist, in memory or in preferences, for USER_PASSWORD to be assumed.
            boolean hasCredentials = (username != null || MobileShopPrefs.hasValue(context, MobileShopPrefKey.CUSTOMER_USERNAME))
                    && (password != null || MobileShopPrefs.hasValue(context, MobileShopPrefKey.CUSTOMER_PASSWORD));

            // Example: no AUTH_TYPE stored, username stored, password cached in memory, so the
            // default and the resulting string are "USER_PASSWORD".
            String defaValue = hasCredentials ? MobileShopAuthType.USER_PASSWORD.toString() :
                    MobileShopAuthType.NONE.toString();
            // This local String shadows the static field, which is why the branches below write
            // through SessionManager.authType.
            String authType = MobileShopPrefs.getDecryptedString(context, MobileShopPrefKey.AUTH_TYPE, defaValue);

            final Backend backend = BackendRegistry.getActiveBackend();
            // Each branch below checks the stored type against a capability of the active backend;
            // e.g. USER_PASSWORD with isNativeLogin() false starts a logout and resolves to NONE.
            if ((authType.equals(MobileShopAuthType.AUTHORIZATION.toString()) || authType.equals(MobileShopAuthType.USER_PASSWORD.toString()))
                    && !backend.isNativeLogin()) {

                // The type is set to NONE right away rather than when the logout finishes, so
                // callers see the downgraded type immediately.
                SessionManager.logout(context);
                SessionManager.authType = MobileShopAuthType.NONE;
            } else if (authType.equals(MobileShopAuthType.TCONNECT.toString()) && !backend.isConnect()){

                SessionManager.logout(context);
                SessionManager.authType = MobileShopAuthType.NONE;
            } else if (authType.equals(MobileShopAuthType.ANONYMOUS.toString()) && !backend.isGuestCheckout()) {

                // Anonymous sessions hold no server login, so clearing local state is enough here
                // instead of sending a logout request.
                SessionManager.clearSession(context);
                SessionManager.authType = MobileShopAuthType.NONE;
            } else {
                // Enum.valueOf throws IllegalArgumentException if the stored text matches no
                // constant.
                SessionManager.authType = MobileShopAuthType.valueOf(authType);
            }
        }
        return authType;
    }

    /**
     * Returns whether there are valid credentials that have been stored in the current session.
     * Please see {@link SessionManager#getAuthType(Context)} to get details of which auth type is
     * used or not.
     *
     * @param context the app context
     * @return true if any supported credentials have been stored.
     */
    public static boolean hasCredentials(Context context) {
        // ANONYMOUS counts as having credentials without any stored data; every other type needs
        // its own value, read lazily through its getter.
        switch (getAuthType(context)) {
            case USER_PASSWORD:
                return getPassword(context) != null;
            case ANONYMOUS:
                return true;
            case TCONNECT:
                return getTconnectAccessToken(context) != null;
            case AUTHORIZATION:
                return getLoginData(context) != null;
            case NONE:
            default:
                return false;
        }
    }

    /**
     * Returns if there is a currently login session with credentials.
     *
     * @param context the apps context
     * @return true if user is currently logged in, otherwise false
     */
    public static boolean isAuthenticated(Context context) {
        MobileShopAuthType authType = getAuthType(context);
        // ANONYMOUS and NONE both count as not authenticated here.
        return authType == MobileShopAuthType.AUTHORIZATION ||
                authType == MobileShopAuthType.TCONNECT ||
                authType == MobileShopAuthType.USER_PASSWORD;
    }

    /**
     * @return The username of the current user.
     */
    public static String getUsername(Context context) throws NoUsernameException {
        // Throws instead of returning null, so callers that may have no user should use
        // getUsernameIfPresent.
        if (username == null) {
            if (MobileShopPrefs.hasValue(context, MobileShopPrefKey.CUSTOMER_USERNAME)) {
                username = MobileShopPrefs.getDecryptedString(context, MobileShopPrefKey.CUSTOMER_USERNAME, null);
            } else {
                throw new NoUsernameException();
            }
        }
        return username;
    }

    /**
     * @return The username of the current user or null if missing.
     * Use this instead of {@link #getUsername(Context)} if there is no username expected.
     */
    public static String getUsernameIfPresent(Context context) {
        if (username == null) {
            // Reads on every call while nothing is stored, because the cache stays null.
            username = MobileShopPrefs.getDecryptedString(context, MobileShopPrefKey.CUSTOMER_USERNAME, null);
        }
        return username;
    }

    /**
     * Logs out an authorized request.
     */
    public static void logout(Context context) {
        // Only builds the request and hands it to LogoutTask; no in-memory field is reset in this
        // method.
        de.rendavia.mticket.request.logout.LogoutRequest request = new de.rendavia.mticket.request.logout.LogoutRequest(context);

        new LogoutTask(null, null, context).execute(request);
    }

    /**
     * Removes the customer password from the internal memory and from the shared preferences.
     */
    public static void clearPassword(Context context) {
        password = null;
        MobileShopPrefs.removeValue(context, MobileShopPrefKey.CUSTOMER_PASSWORD);
    }

    /**
     * This method returns true if you are logged in using an authorization but also have available
     * credentials for requests that need username and password login.
     *
     * @param context Context to read the preferences from.
     * @return True if it is a valid session, otherwise false.
     */
    public static boolean isSessionValid(@NonNull Context context) {
        // Excludes ANONYMOUS, since isAuthenticated is false for it even though hasCredentials is
        // true.
        return isAuthenticated(context) && hasCredentials(context);
    }

    public static String getTconnectUsername(Context context) {

        if (tconnectUsername == null) {
            // The first name and last name are only ever written to preferences, never cached
            // here.
            tconnectUsername = MobileShopPrefs.getDecryptedString(context, MobileShopPrefKey.TCONNECT_USERNAME,
                    null);
        }
        return tconnectUsername;
    }

    /**
     * Persists the type through setAuthType, so the choice survives a restart and getAuthType
     * reads it next time.
     */
    public static void setAnonymousLogin(Context context, boolean isAnonymous) {
        if (isAnonymous) {
            SessionManager.setAuthType(context, MobileShopAuthType.ANONYMOUS);
        } else {
            SessionManager.setAuthType(context, MobileShopAuthType.NONE);
        }
    }

    public static void setPurchaseConfirmed(Context context, boolean confirmed) {
        confirmedPurchase = true;
        if (confirmed) {
            // Only a true confirmation is written; with false nothing is persisted.
            MobileShopPrefs.saveEncryptedString(context, MobileShopPrefKey.CUSTOMER_CONFIRMED_PURCHASE,
                    String.valueOf(confirmedPurchase));
        }
    }

    public static String getTconnectAccessToken(Context context) {
        if (tconnectAccessToken == null) {
            tconnectAccessToken = MobileShopPrefs.getDecryptedString(context, MobileShopPrefKey.TCONNECT_ACCESS_TOKEN,
                    null);
        }
        return tconnectAccessToken;
    }

    /**
     * Stores the dynamic content flag and notifies the listeners if its value changed.
     */
    public static void setDynamicContentRequired(Context context, boolean required) {
        // Compares with the stored value so listeners fire only on a real change; saving the same
        // value twice notifies nobody.
        if (isDynamicContentRequired(context) != required) {
            MobileShopPrefs.saveEncryptedString(context, MobileShopPrefKey.DYNAMIC_CONTENT_REQUIRED, String.valueOf(required));
            for (FlagListener listener : listeners) {
                listener.onFlagChanged(required);
            }
        }
    }

    public static boolean isDynamicContentRequired(Context context) {
        // Not cached, so this always reflects the latest saved preference.
        return MobileShopPrefs.getBoolean(context, MobileShopPrefKey.DYNAMIC_CONTENT_REQUIRED, false);
    }

    private static void setAuthType(Context context, MobileShopAuthType authType) {
        // Updates the cache and the stored text together so getAuthType and a later restart agree.
        SessionManager.authType = authType;
        MobileShopPrefs.saveEncryptedString(context, MobileShopPrefKey.AUTH_TYPE, authType.toString());
    }

    /**
     * Sets the username and the login data for future requests and stores them permanently into the
     * shared preferences.
     *
     * @param context     Context to store to preferences into.
     * @param username     The username of the logged in user.
     * @param authList    This list is returned from the backend.
     * @param storeInPrefs Whether username and login data are written to the preferences.
     */
    public static void loginAuthorization(Context context, String username,
                                          List<Authorization> authList, boolean storeInPrefs) {
        // The type is persisted even when storeInPrefs is false; after a restart getLoginData then
        // finds no JSON and hasCredentials returns false for AUTHORIZATION.
        setAuthType(context, MobileShopAuthType.AUTHORIZATION);
        SessionManager.username = username;
        SessionManager.loginData = authList;
        // With storeInPrefs false the credentials live only in memory for this process.
        if (storeInPrefs) {

            if (username != null) {
                MobileShopPrefs.saveEncryptedString(context, MobileShopPrefKey.CUSTOMER_USERNAME, username);
            }
            if (authList != null) {
                // Serialized with the shared Gson instance; getLoginData parses it back using
                // LoginListTypeToken.
                String authListJson = GsonProvider.getGson().toJson(authList);

                MobileShopPrefs.saveEncryptedString(context, MobileShopPrefKey.AUTHORIZATION, authListJson);
            }
        }
        // The timestamp is written whatever storeInPrefs says.
        MobileShopPrefs.saveEncryptedString(context, MobileShopPrefKey.CUSTOMER_LOGIN_TIMESTAMP,
                String.valueOf(System.currentTimeMillis()));

        if (loginListener != null) {
            loginListener.onUserLoggedIn();
        }

        // The context null check comes after several uses of context above, so it guards only the
        // string lookup for tracking.
        if (context != null) {
            TrackerRegistry.getTracker().
                    trackButtonEvent(context.getString(R.string.tickeos_tracking_login_button_successful));
        }
    }

    /**
     * Clears session by removing stored values from disk (preferences) and cache (in-memory).
     */
    public static void clearSession(Context context) {

        // Stored as NONE first, so getAuthType sees the cleared state even if a later step fails.
        setAuthType(context, MobileShopAuthType.NONE);

        // The username is not cleared, so getUsernameIfPresent can still return the last user
        // after this.
        password = null;
        loginData = null;
        tconnectAccessToken = null;
        tconnectUsername = null;
        MobileShopPrefs.removeValue(context, MobileShopPrefKey.TCONNECT_ACCESS_TOKEN);
        MobileShopPrefs.removeValue(context, MobileShopPrefKey.TCONNECT_USERNAME);
        MobileShopPrefs.removeValue(context, MobileShopPrefKey.TCONNECT_FIRST_NAME);
        MobileShopPrefs.removeValue(context, MobileShopPrefKey.TCONNECT_LAST_NAME);
        MobileShopPrefs.removeValue(context, MobileShopPrefKey.CUSTOMER_PASSWORD);
        MobileShopPrefs.removeValue(context, MobileShopPrefKey.AUTHORIZATION);
        MobileShopPrefs.removeValue(context, MobileShopPrefKey.LAST_TICKET_SYNC);
        MobileShopPrefs.removeValue(context, MobileShopPrefKey.CUSTOMER_LOGIN_TIMESTAMP);

        MobileShopPrefs.removeValue(context, MobileShopPrefKey.UNREGISTERED_CUSTOMER_CHECKBOX_PREFILL_PERSONALDATA);
        MobileShopPrefs.removeValue(context, MobileShopPrefKey.UNREGISTERED_CUSTOMER_FIELDS_FOR_PREFILL);
        MobileShopPrefs.removeValue(context, MobileShopPrefKey.SHOW_VALIDITY_HINT);
        // Passing true also deletes the stored flag, so isPurchaseConfirmed falls back to false.
        SessionManager.resetPurchaseConfirmed(context, true);
        AppShortcuts.removeTicketShortcut(context);

        // Refreshes payment data after the customer's stored values have been removed.
        new PaymentDelegate(new DefaultPaymentStore(context)).refresh();
        // Notifies flag listeners only if the flag was true before.
        SessionManager.setDynamicContentRequired(context, false);
    }

    public static void notifyUserLoggedOut() {
        if (loginListener != null) {
            loginListener.onUserLoggedOut();
        }
    }

    /**
     * Sets a new username. It is updated in the preferences as well
     * only if there is already a value present.
     *
     * @param context  The current context.
     * @param username The new username.
     */
    public static void setUsername(Context context, String username) {
        // A null username is ignored, leaving both the cache and preferences unchanged.
        if (username == null) {
            return;
        }
        if (SessionManager.username == null || !SessionManager.username.equals(username)) {

            // Writes only when a username is already stored, so a session that never persisted its
            // username keeps it in memory only.
            if (MobileShopPrefs.hasValue(context, MobileShopPrefKey.CUSTOMER_USERNAME)) {
                MobileShopPrefs.saveEncryptedString(context, MobileShopPrefKey.CUSTOMER_USERNAME,
                        username);
            }
            SessionManager.username = username;
        }
    }

    public static String getPassword(Context context) {
        if (password == null) {
            password = MobileShopPrefs.getDecryptedString(context, MobileShopPrefKey.CUSTOMER_PASSWORD, null);
        }
        return password;
    }

    /**
     * While no JSON is stored, loginData stays null and preferences are read again on the next
     * call.
     */
    public static List<Authorization> getLoginData(Context context) {
        if (loginData == null) {
            String authListJson = MobileShopPrefs.getDecryptedString(context, MobileShopPrefKey.AUTHORIZATION, null);

            Type listType = new LoginListTypeToken().getType();

            // A fresh Gson is used for parsing while loginAuthorization serializes with
            // GsonProvider's instance.
            loginData = new Gson().fromJson(authListJson, listType);
        }
        return loginData;
    }

    public static boolean isPurchaseConfirmed(Context context) {
        // Once resolved, the cached value is returned until resetPurchaseConfirmed sets it back to
        // null.
        if (confirmedPurchase == null) {
            if (MobileShopPrefs.hasValue(context, MobileShopPrefKey.CUSTOMER_CONFIRMED_PURCHASE)) {
                confirmedPurchase = MobileShopPrefs.getBoolean(context, MobileShopPrefKey.CUSTOMER_CONFIRMED_PURCHASE, false);
            } else {
                confirmedPurchase = false;
            }
        }
        return confirmedPurchase;
    }

    /**
     * With remove false only the cache is cleared, so the next isPurchaseConfirmed reloads the
     * stored value.
     */
    public static void resetPurchaseConfirmed(Context context, boolean remove) {
        confirmedPurchase = null;
        if (remove) {
            MobileShopPrefs.removeValue(context, MobileShopPrefKey.CUSTOMER_CONFIRMED_PURCHASE);
        }
    }

    public static void loginTconnect(Context context, String accessToken, String tconnectUsername,
                                     String firstName, String lastName) {

        // A missing token is handled as a logout request, and no TCONNECT state is written.
        if (accessToken == null) {
            logout(context);
        } else {
            // The type, timestamp and cache are all updated before the preference writes below.
            setAuthType(context, MobileShopAuthType.TCONNECT);
            MobileShopPrefs.saveEncryptedString(context, MobileShopPrefKey.CUSTOMER_LOGIN_TIMESTAMP,
                    String.valueOf(System.currentTimeMillis()));
            SessionManager.tconnectAccessToken = accessToken;
            SessionManager.tconnectUsername = tconnectUsername;
            MobileShopPrefs.saveEncryptedString(context, MobileShopPrefKey.TCONNECT_ACCESS_TOKEN, accessToken);
            MobileShopPrefs.saveEncryptedString(context, MobileShopPrefKey.TCONNECT_USERNAME, tconnectUsername);
            MobileShopPrefs.saveEncryptedString(context, MobileShopPrefKey.TCONNECT_FIRST_NAME, firstName);
            MobileShopPrefs.saveEncryptedString(context, MobileShopPrefKey.TCONNECT_LAST_NAME, lastName);

            if (loginListener != null) {
                loginListener.onUserLoggedIn();
            }

            if (context != null) {
                TrackerRegistry.getTracker().
                        trackButtonEvent(context.getString(R.string.tickeos_tracking_login_button_successful));
            }
        }
    }

    /**
     * Passing null removes the listener, since every notification first checks for null.
     */
    public static void setLoginListener(LoginListener loginListener) {
        SessionManager.loginListener = loginListener;
    }

    /**
     * Returns false if this listener is already registered.
     */
    public static boolean addListener(FlagListener listener) {
        return listeners.add(listener);
    }


}
