/*
 * Abstract entry point that ticket-shop integrations extend. Subclasses must implement
 * initialization, tracking, the backend selection dialog, ticket availability, the valid-ticket
 * list and the main screens. Every other method has a default that does nothing or returns false,
 * 0 or null. Because of this, a caller cannot tell an unsupported feature from a logged-out user
 * or an unselected backend unless the subclass overrides the method. The listener add methods
 * store nothing by default, so registered listeners are never called without an override.
 */
package de.talnolor.ticketing;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.data.TariffProductData;

import app.talnolor.TicketShopTracker;
import app.talnolor.CustomerDataListener;
import app.talnolor.DeleteResultListener;
import app.talnolor.CustomerStorageCallback;
import app.talnolor.SaveResultListener;
import app.talnolor.ExternalProductListener;
import app.talnolor.StringEventListener;

import java.util.List;

public abstract class TicketEosConnector {
    /**
     * Values meant for the filter argument of showTicketsScreen.
     */
    public static final int TICKETS_ALL = 0;
    public static final int TICKETS_PURCHASED = 1;
    public static final int TICKETS_SUGGESTIONS = 2;
    public static final int TICKETS_FAVORITES = 3;
    public static final int TICKETS_BUY = 4;
    public static final int TICKETS_DASHBOARD = 5;

    public abstract void initialize(@NonNull Context context, @Nullable String apiKey, @Nullable String appId, @Nullable String clientId, boolean offline);

    public abstract void initTracking(@NonNull Context context, TicketShopTracker tracker, @Nullable String appId);

    /**
     * The default keeps no reference to the listener, so it is never notified.
     */
    public void addLoginEventListener(@NonNull EosLoginEventListener eosLoginEventListener) {
    }

    public void removeLoginEventListener(@NonNull EosLoginEventListener eosLoginEventListener) {
    }

    /**
     * The default never calls stringEventListener, so a caller waiting for a token gets no answer
     * unless a subclass overrides this.
     */
    public void requestAccessToken(@NonNull Context context, @NonNull String extra, @NonNull StringEventListener stringEventListener) {
    }

    public void addPurchaseEventListener(@NonNull EosPurchaseEventListener eosPurchaseEventListener) {
    }

    /**
     * False by default, so no user-selectable backend is offered.
     */
    public boolean hasFeatureBackendSelectableByUser(@NonNull Context context) {
        return false;
    }

    /**
     * @param context  context in which the invocation was made
     * @return  whether a backend has to be selected; false by default
     */
    public boolean isBackendSelectionRequired(@NonNull Context context) {
        return false;
    }

    /**
     * @param context   context in which the invocation was made
     * @param onCloseListener listener to react to the dismiss event
     * @return  whether the dialog could be shown
     */
    public abstract boolean showBackendSelectionDialog(@NonNull Context context, boolean isCancelable, @Nullable DialogInterface.OnDismissListener onCloseListener);

    public abstract boolean isTicketAvailable(@NonNull Context context, @NonNull TariffProductData tpd);

    public abstract List<String> getValidTicketsList(@NonNull Context context);

    public abstract void showProduct(@NonNull Activity context, @NonNull TariffProductData tpd);

    /**
     * filter is expected to be one of the TICKETS_ constants above, for example TICKETS_PURCHASED
     * to open the purchased list.
     */
    public abstract void showTicketsScreen(@NonNull Activity context, int filter);

    public abstract void showPurchasedTicket(@NonNull Context context, @NonNull String ticketNumber);

    public void showProductListScreenByCategoryId(@NonNull Activity context, boolean forResult, String categoryId, String searchTerm) {
    }

    public void showTicketListScreen(Activity context, boolean forResult) {
    }

    public abstract void showSettingsScreen(Activity context, boolean forResult);

    public void showXiXoDashboard(Context context) {
    }

    public void showLoginScreen(@NonNull Activity context, boolean forResult) {
    }

    public void showPersonalDataScreen(@NonNull Activity context, boolean forResult) {
    }

    // default result codes
    public int getRequestCode() {
        // Both codes default to 0, so results from screens opened with forResult can't be told
        // apart by code unless a subclass overrides these.
        return 0;
    }

    public int getBackPressResultCode() {
        return 0;
    }

    /**
     * False by default, even if a login listener was added.
     */
    public boolean isUserLoggedIn(@NonNull Context context) {
        return false;
    }

    @Nullable
    public String getCurrentUser(@NonNull Context context) {
        return null;
    }

    /**
     * Null by default, the same value that isBackendSelectionRequired's false default implies
     * needs no selection.
     */
    @Nullable
    public String getSelectedBackend(@NonNull Context context) {
        return null;
    }

    /**
     * The default does nothing and never calls saveResultListener, so callers must not wait on it
     * without an override.
     */
    public void saveIntoCustomerStorage(@NonNull Context context, @NonNull String namespace, @NonNull String key, @NonNull String jsonString, @NonNull SaveResultListener saveResultListener) {
    }

    /**
     * Like saveIntoCustomerStorage, the default never invokes its callback.
     */
    public void getFromCustomerStorage(@NonNull Context context, @NonNull String namespace, @NonNull String key, @NonNull CustomerStorageCallback callback) {
    }

    /**
     * The default never reports a delete result.
     */
    public void deleteFromCustomerStorage(@NonNull Context context, @NonNull String namespace, @NonNull String key, @NonNull DeleteResultListener deleteResultListener) {
    }

    /**
     * The default never calls customerDataListener.
     */
    public void getCustomerData(@NonNull Context context, @NonNull CustomerDataListener customerDataListener) {
    }

    /**
     * The default stores nothing, so the listener receives no external products unless a subclass
     * overrides this.
     */
    public void addExternalProductReceiver(@NonNull ExternalProductListener externalProductListener) {
    }

    public void removeExternalProductReceiver(@NonNull ExternalProductListener externalProductListener) {
    }
}
