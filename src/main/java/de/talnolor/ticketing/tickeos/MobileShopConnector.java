/*
 * Adapts the ticketing library's static API to the app's TicketEosConnector contract. Most methods
 * forward straight to TickeosLibrary and wrap app listeners in the small adapter classes of this
 * package, so library callbacks reach app interfaces. initialize selects and can update the
 * backend, syncs products and tickets, sets per-backend location picker and journey planner
 * intents, and registers productReceiver. Login listeners are tracked in loginListenerMap so the
 * same adapter can be removed later. Each method that opens a library screen on an Activity then
 * calls disableActivityTransition.
 */
package de.talnolor.ticketing.tickeos;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.rendavia.mticket.MissingLicenseException;
import de.rendavia.mticket.TICKeosMobileShopProductData;
import de.rendavia.mticket.TICKeosMobileShopRelationData;
import de.rendavia.mticket.TickeosLibrary;
import de.rendavia.mticket.TickeosLibraryLoginEventListener;
import de.rendavia.mticket.exception.TicketNotFoundException;
import de.rendavia.mticket.model.storage.StorageValidatorException;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.TariffProductData;
import de.talnolor.ticketing.EosLoginEventListener;
import de.talnolor.ticketing.EosPurchaseEventListener;
import de.talnolor.ticketing.TicketEosConnector;

import app.talnolor.TicketShopTracker;
import app.talnolor.CustomerDataListener;
import app.talnolor.DeleteResultListener;
import app.talnolor.CustomerStorageCallback;
import app.talnolor.ForwardingCallback;
import app.talnolor.MobileShopProductReceiver;
import app.talnolor.SaveResultListener;
import app.talnolor.ExternalProductListener;
import app.talnolor.StationPickerActivity;
import app.talnolor.StringEventListener;
import app.talnolor.TrackerAdapter;
import app.talnolor.TicketProductAdapter;
import app.talnolor.FeatureFlags;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

public class MobileShopConnector extends TicketEosConnector {

    /**
     * Listeners added and removed through addExternalProductReceiver and
     * removeExternalProductReceiver; the list allows duplicates, and remove drops only the first
     * equal entry.
     */
    public ArrayList<ExternalProductListener> externalProductReceivers = new ArrayList<>();
    /**
     * Maps each app login listener, by object identity rather than equals, to the
     * LoginListenerAdapter registered with the library for it, so removal can hand the library
     * that same adapter instance. Because the map is a raw type, lookups need a cast.
     */
    public IdentityHashMap loginListenerMap = new IdentityHashMap();

    /**
     * Built once with this connector and handed to the library at the end of initialize.
     */
    public MobileShopProductReceiver productReceiver = new MobileShopProductReceiver(this);

    /**
     * Suppresses the animation of the activity switch that was just started; a null activity is
     * ignored.
     */
    public static void disableActivityTransition(@Nullable Activity activity) {
        if (activity != null) {
            activity.overridePendingTransition(0, 0);
        }
    }

    @Override
    public final void addExternalProductReceiver(@NonNull ExternalProductListener rec) {
        externalProductReceivers.add(rec);
    }

    @Override
    public final void addLoginEventListener(@NonNull EosLoginEventListener loginEventListener) {
        // Each call makes a fresh adapter, and the map keeps it only if the library accepted it,
        // so a rejected registration leaves nothing to remove.
        LoginListenerAdapter listener = new LoginListenerAdapter(loginEventListener);
        if (TickeosLibrary.addLoginEventListener(listener)) {
            loginListenerMap.put(loginEventListener, listener);
        }
    }

    @Override
    public final void addPurchaseEventListener(@NonNull EosPurchaseEventListener listener) {
        // The adapter goes to the library and is not kept here.
        TickeosLibrary.addPurchaseEventListener(new PurchaseListenerAdapter(listener));
    }

    @Override
    public final void deleteFromCustomerStorage(@NonNull Context context, @NonNull String keyspace, @NonNull String key, @NonNull DeleteResultListener listener) {
        TickeosLibrary.deleteFromCustomerStorage(context, keyspace, key, new StorageDeleteCallbackAdapter(listener));
    }

    @Override
    public final String getCurrentUser(@NonNull Context context) {
        return TickeosLibrary.getCurrentUser(context);
    }

    @Override
    public final void getCustomerData(@NonNull Context context, @NonNull CustomerDataListener customerData) {
        TickeosLibrary.requestCustomerData(context, new CustomerDataCallbackAdapter(customerData));
    }

    @Override
    public final void getFromCustomerStorage(@NonNull Context context, @NonNull String keyspace, @NonNull String key, @NonNull CustomerStorageCallback callback) {
        TickeosLibrary.getFromCustomerStorage(context, keyspace, key, new ForwardingCallback(callback, 16));
    }

    @Override
    public final String getSelectedBackend(@NonNull Context context) {
        return TickeosLibrary.getSelectedBackend(context);
    }

    @Override
    public final List<String> getValidTicketsList(@NonNull Context context) {
        // Keeps only tickets whose validity window strictly contains the current time from
        // System.currentTimeMillis(). With begin 1000 and end 2000, now 1500 is kept, but now 1000
        // or 2000 is not. The result is a new list of purchase ids, which is empty when no ticket
        // is valid.
        List<String> purchaseIds = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (BaseTicketMeta meta : TickeosLibrary.getTickets(context)) {
            if (meta.getValidityBegin() < now && meta.getValidityEnd() > now) {
                purchaseIds.add(meta.getPurchaseId());
            }
        }
        return purchaseIds;
    }

    @Override
    public final boolean hasFeatureBackendSelectableByUser(@NonNull Context context) {
        return TickeosLibrary.hasFeatureBackendSelectableByUser();
    }

    @Override
    public final void initTracking(@NonNull Context context, TicketShopTracker tracker, @Nullable String backend) {
        TrackerAdapter adapter = new TrackerAdapter(tracker);
        Set<String> backends;
        // A given backend limits tracking to that backend; null installs the same adapter on every
        // backend key the library reports.
        if (backend != null) {
            backends = new HashSet<>();
            backends.add(backend);
        } else {
            backends = TickeosLibrary.getBackendKeys(context);
        }
        for (String b : backends) {
            TickeosLibrary.setExternalTrackerForBackend(context, b, adapter);
        }
    }

    @Override
    public final void initialize(@NonNull Context context, @Nullable String defaultScheme, @Nullable String addAppId, @Nullable String addScheme, boolean addLocationPicker) {
        Set<String> backends;
        // With a default scheme only that backend is set up, and the backend update runs only when
        // addAppId and addScheme are both given, before setBackend selects it. Without a default
        // scheme, every backend key the library reports is configured and none is selected here.
        if (defaultScheme != null) {
            if (addAppId != null && addScheme != null) {
                TickeosLibrary.updateBackend(context, defaultScheme, addAppId, addScheme);
            }
            TickeosLibrary.setBackend(context, defaultScheme);
            backends = new HashSet<>();
            backends.add(defaultScheme);
        } else {
            backends = TickeosLibrary.getBackendKeys(context);
        }
        TickeosLibrary.syncProducts(context, true);
        TickeosLibrary.syncTickets(context, true);
        if (addLocationPicker) {
            for (String s : backends) {
                // Each backend gets its own Intent for StationPickerActivity.
                TickeosLibrary.setLocationPickerIntent(context, s, new Intent(context, StationPickerActivity.class));
            }
        }
        for (String s : backends) {
            // The try sits inside the loop, so a MissingLicenseException skips only that backend
            // and the remaining backends still get their intent.
            try {
                Intent journeyPlannerIntent = new Intent("de.talnolor.android.ACTION_SHOW_CONNECTION");
                journeyPlannerIntent.setClassName(context, "de.talnolor.main.TalnolorApp");
                // NEW_TASK allows the start from a non-Activity context; CLEAR_TOP brings an
                // existing instance of the target forward by closing the activities above it.
                journeyPlannerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                TickeosLibrary.setJourneyPlannerIntent(context, s, journeyPlannerIntent);
            } catch (MissingLicenseException e) {
                // backend is skipped when it lacks the license for this
            }
        }
        // Registered after the backend setup; each call to initialize registers the same
        // productReceiver again.
        TickeosLibrary.addExternalProductReceiver(productReceiver);
    }

    @Override
    public final boolean isBackendSelectionRequired(@NonNull Context context) {
        return TickeosLibrary.isBackendSelectionRequired(context);
    }

    @Override
    public final boolean isTicketAvailable(@NonNull Context context, @NonNull TariffProductData data) {
        // The EOS_SERVICE flag, which defaults to "talnolor", is passed to the adapter as its
        // product class.
        final String productClass = FeatureFlags.instance.getString("EOS_SERVICE", "talnolor");
        // Null data, or data meant for another ticketing library, yields no adapter.
        final TicketProductAdapter product = (data == null || data.requiredLibrary() != TalnolorDataTypes.TicketingLibraryType.EOS) ? null : new TicketProductAdapter(context, data, productClass);
        // instanceof is false for null, so in that case the method returns false without asking
        // the library.
        return product instanceof TICKeosMobileShopProductData && TickeosLibrary.purchaseableProduct(context, product);
    }

    @Override
    public final boolean isUserLoggedIn(@NonNull Context context) {
        return TickeosLibrary.isUserLoggedIn(context);
    }

    @Override
    public final void removeExternalProductReceiver(@NonNull ExternalProductListener rec) {
        externalProductReceivers.remove(rec);
    }

    @Override
    public final void removeLoginEventListener(@NonNull EosLoginEventListener loginEventListener) {
        // The lookup is by identity, so an unknown listener gives null and nothing happens. The
        // map entry is dropped only once the library confirms the removal.
        TickeosLibraryLoginEventListener listener = (TickeosLibraryLoginEventListener) loginListenerMap.get(loginEventListener);
        if (listener != null && TickeosLibrary.removeLoginEventListener(listener)) {
            loginListenerMap.remove(loginEventListener);
        }
    }

    @Override
    public final void requestAccessToken(@NonNull Context context, @NonNull String backend, @NonNull StringEventListener stringEventListener) {
        // The adapter reports the token, or on failure just the backend name, under the backend
        // requested here.
        TickeosLibrary.requestAccessToken(context, backend, new AccessTokenCallbackAdapter(stringEventListener, backend));
    }

    @Override
    public final void saveIntoCustomerStorage(@NonNull Context context, @NonNull String keyspace, @NonNull String key, @NonNull String value, @NonNull SaveResultListener callback) {
        // Validation failures are thrown at once rather than reported through the storage
        // callback, so they are mapped to callback.onError() here and callers see a single error
        // path.
        try {
            TickeosLibrary.saveIntoCustomerStorage(context, keyspace, key, value, new StorageSaveCallbackAdapter(callback));
        } catch (StorageValidatorException e) {
            callback.onError();
        }
    }

    @Override
    public final boolean showBackendSelectionDialog(@NonNull Context context, boolean modal, @Nullable DialogInterface.OnDismissListener listener) {
        final Dialog dialog = TickeosLibrary.getBackendSelectionDialog(context, modal);
        // When the library returns no dialog, the listener is not attached and false is returned.
        if (dialog == null) return false;
        dialog.setOnDismissListener(listener);
        dialog.show();
        return true;
    }

    @Override
    public final void showLoginScreen(@NonNull Activity activity, boolean modal) {
        TickeosLibrary.showLoginScreen(activity, modal);
        disableActivityTransition(activity);
    }

    @Override
    public final void showPersonalDataScreen(@NonNull Activity activity, boolean modal) {
        TickeosLibrary.showPersonalData(activity, modal);
        disableActivityTransition(activity);
    }

    @Override
    public final void showProduct(@NonNull Activity activity, @NonNull TariffProductData data) {
        final String productClass = FeatureFlags.instance.getString("EOS_SERVICE", "talnolor");
        final TicketProductAdapter product = (data == null || data.requiredLibrary() != TalnolorDataTypes.TicketingLibraryType.EOS) ? null : new TicketProductAdapter(activity, data, productClass);
        // Used as a null check: it is false only when product is null.
        if (!(product instanceof TicketProductAdapter)) {
            return;
        }
        // Flat-fare products are passed as product data and all others as relation data; both
        // casts rely on the adapter implementing the matching library interface.
        if (product.productData.isFlatFare()) {
            TickeosLibrary.showProduct(activity, (TICKeosMobileShopProductData) product, false);
        } else {
            TickeosLibrary.showProduct(activity, (TICKeosMobileShopRelationData) product, false);
        }
        disableActivityTransition(activity);
    }

    @Override
    public final void showProductListScreenByCategoryId(@NonNull Activity activity, boolean modal, String categoryType, String categoryId) {
        TickeosLibrary.showProductListScreenByCategoryId(activity, modal, new CategoryIdentifier(categoryType, categoryId));
        disableActivityTransition(activity);
    }

    @Override
    public final void showPurchasedTicket(@NonNull Context context, @NonNull String purchaseId) {
        try {
            TickeosLibrary.showTicket(context, purchaseId);
        } catch (TicketNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void showSettingsScreen(Activity activity, boolean modal) {
        TickeosLibrary.showInfoScreen(activity, modal);
        disableActivityTransition(activity);
    }

    @Override
    public final void showTicketListScreen(Activity activity, boolean modal) {
        TickeosLibrary.showTicketListScreen(activity);
        disableActivityTransition(activity);
    }

    @Override
    public final void showTicketsScreen(@NonNull Activity activity, int startScreenMode) {
        // Mode 1 opens the default root screen and mode 5 the dashboard; any other value, such as
        // 0 or 3, opens the product list with modal set to true.
        if (startScreenMode != 1) {
            if (startScreenMode != 5) {
                TickeosLibrary.showProductListScreen(activity, true);
            } else {
                TickeosLibrary.showDashboard(activity);
            }
        } else {
            TickeosLibrary.showDefaultRootScreen(activity);
        }
        disableActivityTransition(activity);
    }

    @Override
    public final int getBackPressResultCode() {
        return 3;
    }

    @Override
    public final int getRequestCode() {
        return 8425;
    }
}
