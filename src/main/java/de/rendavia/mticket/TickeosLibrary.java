/*
 * Static entry points with no instance state beyond two handler fields and a static initializer
 * that flags the library as loaded the first time the class is used. Each screen method builds a
 * TickeosIntentBuilder request and passes it through start(), which marks modal launches so
 * TickeosActivity skips the tab's enter screen. Backend queries call
 * BackendRegistry.selectActiveBackend before reading the active backend, so a stored choice takes
 * effect on the next read. Storage calls create a new StorageRepository each time and answer
 * through the given callbacks.
 */
package de.rendavia.mticket;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.buyticket.product.ExternalProductReceiver;
import de.rendavia.mticket.exception.TicketNotFoundException;
import de.rendavia.mticket.fragment.ticketlist.TicketListTabId;
import de.rendavia.mticket.internal.TickeosLibraryInternal;
import de.rendavia.mticket.model.product.category_tree.app_models.AppCategory;
import de.rendavia.mticket.model.product.category_tree.app_models.CategoryIdentifier;
import de.rendavia.mticket.model.storage.Storage;
import de.rendavia.mticket.model.storage.StorageItem;
import de.rendavia.mticket.model.storage.StorageValidator;
import de.rendavia.mticket.model.storage.StorageValidatorException;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.peer.storage.DeleteStorageCallback;
import de.rendavia.mticket.peer.storage.GetStorageCallback;
import de.rendavia.mticket.peer.storage.SaveStorageCallback;
import de.rendavia.mticket.peer.storage.StorageRepository;
import de.rendavia.mticket.peer.ticket.TicketMetaTable;
import de.rendavia.mticket.ticket.TickeosTicketActivity;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.request.customer.CustomerDataRequestCallback;
import de.rendavia.mticket.session.SessionManager;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.MobileShopPrefs;
import de.rendavia.mticket.tracking.TrackerRegistry;
import de.tickeos.mobile.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

/**
 * The shop's public facade: what the integrating app (the planner's MobileShopConnector, the
 * station picker, the drawer) calls to open the shop's screens, sync products and tickets, listen
 * to logins and purchases and reach the customer storage. Screens open in TickeosActivity through
 * TickeosIntentBuilder; the rest is delegated to TickeosLibraryInternal and the shop's stores.
 */
public final class TickeosLibrary {

    /**
     * Every key below is this prefix plus its name. DATA, for example, becomes
     * "de.rendavia.mticket.TickeosLibrary.DATA", the same string under which TickeosActivity reads
     * its bundle extra.
     */
    private static final String PREFIX = "de.rendavia.mticket.TickeosLibrary.";

    /**
     * These are public key strings for intent extras. Within this class only LOCATION is written,
     * by setLocationResult.
     */
    public static final String ACTION = PREFIX + "ACTION";
    public static final String BACKEND = PREFIX + "BACKEND";
    public static final String DATA = PREFIX + "DATA";
    public static final String JOURNEYPLANNER = PREFIX + "JOURNEYPLANNER";
    public static final String LOCATION = PREFIX + "LOCATION";
    public static final String LOCATIONPICKER = PREFIX + "LOCATIONPICKER";
    public static final String PRODUCT = PREFIX + "PRODUCT";
    public static final String PRODUCTLIST = PREFIX + "PRODUCTLIST";
    public static final String PRODUCT_CATEGORY = PREFIX + "PRODUCT_CATEGORY";
    public static final String RELATION_PRODUCT = PREFIX + "RELATION_PRODUCT";
    public static final String SIMPLE_PRODUCT = PREFIX + "SIMPLE_PRODUCT";
    public static final String TAB_ENTER_ACTION = PREFIX + "TAB_ENTER_ACTION";
    public static final String TICKETLIST = PREFIX + "TICKETLIST";
    public static final String TICKETLIST_TAB = PREFIX + "TICKETLIST_TAB";

    /** What TickeosActivity shows when it is started or forwarded to. */
    public enum LibraryAction {
        /**
         * ENTER_TAB is the root action that showDefaultRootScreen sends.
         */
        ENTER_TAB,
        SHOW_DASHBOARD,
        SHOW_PRODCUT_LIST_SCREEN,
        SHOW_PRODUCT_SCREEN,
        SHOW_TICKET_LIST_SCREEN,
        SHOW_LOGIN_SCREEN,
        SHOW_TCONNECTBROWSER_SCREEN,
        SHOW_INFO_SCREEN,
        SHOW_PERSONAL_DATA_SCREEN,
        SHOW_CHANGE_LOGIN_CREDENTIALS_SCREEN,
        SHOW_REQUEST_RECEIPT,
        SHOW_SEASON_TICKET_MANAGEMENT_SCREEN
    }

    /**
     * Process-wide and null until the host app sets it, so the getter can return null.
     */
    private static TickeosLibraryNavigationDrawerHandler navigationDrawerHandler;

    /**
     * Process-wide like the drawer handler and null until set. A later set replaces the earlier
     * handler.
     */
    private static TickeosLibraryTabBarHandler tabBarHandler;

    static {
        // The host app reaches the shop through this facade, so the shop runs as an embedded library.
        TickeosLibraryInternal.isLibraryLoaded = true;
    }

    /**
     * Only static members exist, so the class is never instantiated.
     */
    private TickeosLibrary() {
    }

    // --- host app integration ---

    public static TickeosLibraryNavigationDrawerHandler getNavigationDrawerHandler() {
        return navigationDrawerHandler;
    }

    public static void setNavigationDrawerHandler(TickeosLibraryNavigationDrawerHandler handler) {
        navigationDrawerHandler = handler;
    }

    public static TickeosLibraryTabBarHandler getTabBarHandler() {
        return tabBarHandler;
    }

    public static void setTabBarHandler(TickeosLibraryTabBarHandler handler) {
        tabBarHandler = handler;
    }

    public static void setLocationPickerIntent(Context context, String backendIdentifier, Intent intent) {
        // The intent is stored per backend identifier by TickeosLibraryInternal.
        TickeosLibraryInternal.putLocationPickerIntent(context, backendIdentifier, intent);
    }

    public static boolean setJourneyPlannerIntent(Context context, String backendIdentifier, Intent intent) {
        // Returns TickeosLibraryInternal's answer unchanged.
        return TickeosLibraryInternal.putJourneyPlannerIntent(context, backendIdentifier, intent);
    }

    /** Called by the location picker activity: hands the picked location back to the shop. */
    public static void setLocationResult(Activity activity, TICKeosMobileShopLocation location) {
        // The location is wrapped in a ParcelableShopLocation so it can travel as a parcelable
        // extra under the LOCATION key.
        Intent result = new Intent();
        result.putExtra(LOCATION, new ParcelableShopLocation(location));
        // setResult only records the result. The picker activity still has to finish before the
        // shop receives it.
        activity.setResult(Activity.RESULT_OK, result);
    }

    public static boolean addExternalProductReceiver(ExternalProductReceiver receiver) {
        return TickeosLibraryInternal.addExternalProductReceiver(receiver);
    }

    public static void setExternalTrackerForBackend(Context context, String backend, TickeosLibraryExternalTracker tracker) {
        // The registry is initialized before getInstance is called, so the tracker always has a
        // registry to land in.
        TrackerRegistry.initialize(context);
        TrackerRegistry.getInstance().setTracker(backend, tracker);
    }

    // --- backends ---

    public static Set<String> getBackendKeys(Context context) {
        // Returns the registry's own set object.
        return BackendRegistry.getBackendNames(context);
    }

    public static String getSelectedBackend(Context context) {
        // Selecting first makes a choice stored by setBackend take effect before the identifier is
        // read.
        BackendRegistry.selectActiveBackend(context);
        return BackendRegistry.getActiveBackend().getIdentifier();
    }

    /** Stores the choice and makes it the active backend. */
    public static void setBackend(Context context, String backendName) {
        // A name the registry does not know is not saved. The active backend is still re-selected
        // afterwards.
        if (BackendRegistry.hasBackend(context, backendName)) {
            MobileShopPrefs.saveEncryptedString(context, MobileShopPrefKey.ACTIVE_BACKEND, backendName);
        }
        BackendRegistry.selectActiveBackend(context);
    }

    /** Makes an additional backend (app id and scheme of the integrating app) known to the shop. */
    public static void updateBackend(Context context, String backendName, String appId, String scheme) {
        // Unknown backend names are ignored. For a known one, a VIEW intent aimed at the app id,
        // with the scheme added as a category, is stored as that backend's journey planner intent,
        // and the boolean result is dropped.
        if (BackendRegistry.hasBackend(context, backendName)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage(appId);
            intent.addCategory(scheme);
            TickeosLibraryInternal.putJourneyPlannerIntent(context, backendName, intent);
        }
    }

    /**
     * This needs no context and counts backends in the registry. The other checks here count
     * getBackendNames(context).
     */
    public static boolean hasFeatureBackendSelectableByUser() {
        return BackendRegistry.getBackendCount() > 1;
    }

    /**
     * Both conditions must hold: more than one backend, and no ACTIVE_BACKEND value stored yet.
     * Once any choice is saved, this returns false.
     */
    public static boolean isBackendSelectionRequired(Context context) {
        return BackendRegistry.getBackendNames(context).size() > 1
                && !MobileShopPrefs.hasValue(context, MobileShopPrefKey.ACTIVE_BACKEND);
    }

    /** A list of the backends to choose from; null when there is nothing to choose. */
    public static Dialog getBackendSelectionDialog(final Context context, boolean modal) {
        // The names are copied into a list so that index `which` in the click handler matches
        // labels[which].
        final List<String> names = new ArrayList<>(BackendRegistry.getBackendNames(context));
        // With zero or one backend there is nothing to pick, and callers get null instead of a
        // dialog.
        if (names.size() < 2) {
            return null;
        }
        String[] labels = new String[names.size()];
        // Labels use each backend's display name, not its key.
        for (int i = 0; i < labels.length; i++) {
            labels[i] = BackendRegistry.getBackend(context, names.get(i)).getDisplayName();
        }
        // A tap on item 2 of three backends, for example, calls setBackend with names.get(2),
        // which saves and selects that backend.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setItems(labels, (d, which) -> setBackend(context, names.get(which)))
                .create();
        // A modal dialog can be left neither with the back key nor by touching outside it, so the
        // user must pick a backend.
        dialog.setCancelable(!modal);
        dialog.setCanceledOnTouchOutside(!modal);
        return dialog;
    }

    public static TimeZone getTimezone(Context context) {
        // The backend is re-selected first for the same reason as in getSelectedBackend.
        BackendRegistry.selectActiveBackend(context);
        return BackendRegistry.getActiveBackend().getTimeZone();
    }

    // --- sync ---

    public static boolean syncProducts(Context context, boolean silent) {
        // Returns whether TickeosLibraryInternal started the manifest sync. The silent flag is
        // passed through unchanged.
        return TickeosLibraryInternal.startManifestSync(context, silent, false);
    }

    public static boolean syncTickets(Context context, boolean silent) {
        // Returns whether the ticket sync was started. Apart from silent, the flags are fixed for
        // library callers.
        return TickeosLibraryInternal.startTicketSync(context, silent, true, false);
    }

    public static boolean downloadTicketTemplates(Context context) {
        // The dialog's reload button calls this method too.
        return TickeosLibraryInternal.startTicketDownload(context);
    }

    // --- listeners ---

    public static boolean addLoginEventListener(TickeosLibraryLoginEventListener listener) {
        // The boolean result comes from TickeosLibraryInternal, as for every listener method
        // below.
        return TickeosLibraryInternal.addLoginListener(listener);
    }

    public static boolean removeLoginEventListener(TickeosLibraryLoginEventListener listener) {
        return TickeosLibraryInternal.removeLoginListener(listener);
    }

    public static boolean addPurchaseEventListener(TickeosLibraryPurchaseEventListener listener) {
        return TickeosLibraryInternal.addPurchaseListener(listener);
    }

    public static boolean removePurchaseEventListener(TickeosLibraryPurchaseEventListener listener) {
        return TickeosLibraryInternal.removePurchaseListener(listener);
    }

    public static boolean removeTicketDownloadEventListener(TickeosLibraryTicketDownloadEventListener listener) {
        return TickeosLibraryInternal.removeTicketDownloadListener(listener);
    }

    // --- customer ---

    public static boolean isUserLoggedIn(Context context) {
        // The answer comes from the stored session, not from a request.
        return SessionManager.isAuthenticated(context);
    }

    public static String getCurrentUser(Context context) {
        // Returns SessionManager's value as is.
        return SessionManager.getUsernameIfPresent(context);
    }

    public static void requestCustomerData(Context context, CustomerDataRequestCallback callback) {
        // The result arrives through the callback.
        TickeosLibraryInternal.loadCustomerData(context, callback);
    }

    /** The access token of the signed-in TConnect session; 401 when there is none. */
    public static void requestAccessToken(Context context, String backend, TickeosLibraryAccessTokenCallback callback) {
        // The backend argument is only checked for existence. The token is the same for every
        // known backend.
        String token = SessionManager.getTconnectAccessToken(context);
        // A missing token and an unknown backend both lead to the 401 failure.
        if (token != null && BackendRegistry.hasBackend(context, backend)) {
            callback.onAccessTokenAvailable(token);
        } else {
            callback.onAccessTokenRequestFailed(401);
        }
    }

    public static void getFromCustomerStorage(Context context, String storageName, GetStorageCallback<Storage> callback) {
        // A new repository is made for each call, so nothing is shared between requests. The same
        // holds for the storage methods below.
        new StorageRepository().getStorage(storageName, callback, context);
    }

    public static void getFromCustomerStorage(Context context, String storageName, String key, GetStorageCallback<StorageItem> callback) {
        // Fetches a single item by key and returns it through the callback.
        new StorageRepository().getStorageItem(storageName, key, callback, context);
    }

    public static void saveIntoCustomerStorage(Context context, String storageName, String key, String value,
                                               SaveStorageCallback<StorageItem> callback) throws StorageValidatorException {
        // Name, key and value are checked in that order. The first invalid one throws
        // StorageValidatorException before any request starts.
        StorageValidator.validateName(storageName);
        StorageValidator.validateKey(key);
        StorageValidator.validateValue(value);
        new StorageRepository().saveStorageItem(storageName, new StorageItem(key, value), callback, context);
    }

    public static void deleteFromCustomerStorage(Context context, String storageName, String key, DeleteStorageCallback callback) {
        // Deleting needs only the key, so the item carries a null value, and no validation runs
        // here.
        new StorageRepository().deleteStorageItem(storageName, new StorageItem(key, null), callback, context);
    }

    // --- tickets and products ---

    /** The stored tickets of the active backend. */
    public static List<BaseTicketMeta> getTickets(Context context) {
        // getSelectedBackend also selects the active backend, so the table is read for the current
        // backend.
        if (!BackendRegistry.hasBackend(context, getSelectedBackend(context))) {
            // This empty list is immutable, so callers must not add to it.
            return Collections.emptyList();
        }
        return new TicketMetaTable(DatabaseProvider.getInstance(context)).loadAllByBackend();
    }

    public static void showTicket(Context context, String purchaseId) throws TicketNotFoundException {
        // The ticket is found by purchase id. Having no row is reported by exception, not by a
        // null return.
        BaseTicketMeta meta = new TicketMetaTable(DatabaseProvider.getInstance(context)).findByPurchaseId(purchaseId);
        if (meta == null) {
            throw new TicketNotFoundException(purchaseId);
        }
        // the ticket's own screen, as the shop's notifications, shortcuts and overview open it
        Intent intent = new Intent(context, TickeosTicketActivity.class);
        // The screen receives the purchase id under the "ticket" extra.
        intent.putExtra("ticket", purchaseId);
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // Activity, such as the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Whether the shop sells a product matching the integrating app's product. */
    public static boolean purchaseableProduct(Context context, TickeosLibraryProduct product) {
        // A ProductResolver is built for each query, and the answer is its hasMatch.
        return new ProductResolver(context, product).hasMatch();
    }

    /** Whether the shop sells the product that the app describes. */
    public static boolean purchaseableProduct(Context context, TICKeosMobileShopProductData product) {
        // Wraps the app's product data and reuses the TickeosLibraryProduct check.
        return purchaseableProduct(context, new TickeosLibraryProduct(product));
    }

    /** The dialog shown when a ticket's template could not be downloaded. */
    public static Dialog buildDownloadFailedTicketDialog(final Context context, BaseTicketMeta meta) {
        // The OK button has no listener and only closes the dialog. The neutral button starts the
        // template download again with the captured context.
        return new AlertDialog.Builder(context)
                .setTitle(meta.getTitle())
                .setMessage(R.string.error_ticket_downlaod_failed)
                .setPositiveButton(android.R.string.ok, null)
                .setNeutralButton(R.string.haf_ticket_reload, (d, which) -> downloadTicketTemplates(context))
                .create();
    }

    // --- screens ---

    private static void start(Activity activity, TickeosIntentBuilder builder, boolean modal) {
        // The builder turns its chosen action into an intent aimed at this activity.
        Intent intent = builder.create(activity);
        // A modal launch sets EXTRA_NO_TAB_ENTER_ACTION, so TickeosActivity's first handleIntent
        // runs without the tab enter check. Without the flag, a fresh start does check for the
        // tab's enter action.
        if (modal) {
            intent.putExtra(TickeosActivity.EXTRA_NO_TAB_ENTER_ACTION, true);
        }
        activity.startActivity(intent);
    }

    public static void showDefaultRootScreen(Activity activity) {
        // Never modal, so the tab's enter screen may be shown.
        start(activity, new TickeosIntentBuilder().rootAction(LibraryAction.ENTER_TAB).justEnterTab(), false);
    }

    public static void showDashboard(Activity activity) {
        start(activity, new TickeosIntentBuilder().showDashboard(), false);
    }

    public static void showProductListScreen(Activity activity, boolean modal) {
        start(activity, new TickeosIntentBuilder().showProductList(), modal);
    }

    public static void showProductListScreenByCategoryId(Activity activity, boolean modal, CategoryIdentifier categoryIdentifier) {
        start(activity, new TickeosIntentBuilder().showProductCategory(new AppCategory(categoryIdentifier)), modal);
    }

    /** The product list of the category that the app names by type and identifier. */
    public static void showProductListScreenByCategoryId(Activity activity, boolean modal, TICKeosCategoryIdentifier category) {
        // The app's category is converted with the identifier first and the type second, as the
        // CategoryIdentifier constructor takes them.
        showProductListScreenByCategoryId(activity, modal, new CategoryIdentifier(category.getIdentifier(), category.getType()));
    }

    public static void showProduct(Activity activity, TICKeosMobileShopProductData product, boolean modal) {
        start(activity, new TickeosIntentBuilder().showProduct(product), modal);
    }

    public static void showProduct(Activity activity, TICKeosMobileShopRelationData product, boolean modal) {
        // Only relation data that is also product data opens a product page. Any other relation
        // falls back to the product list with the same modal setting.
        if (product instanceof TICKeosMobileShopProductData) {
            showProduct(activity, (TICKeosMobileShopProductData) product, modal);
        } else {
            showProductListScreen(activity, modal);
        }
    }

    public static void showTicketListScreen(Activity activity) {
        // Ticket screens always open non-modal.
        start(activity, new TickeosIntentBuilder().showTicketList(), false);
    }

    public static void showTicketListScreen(Activity activity, TicketListTabId tab) {
        // Opens the ticket list on the given tab instead of the default one.
        start(activity, new TickeosIntentBuilder().showTicketsTab(tab), false);
    }

    public static void showLoginScreen(Activity activity, boolean modal) {
        // Modal here means the tab's enter screen is skipped below the login screen.
        start(activity, new TickeosIntentBuilder().showLogin(), modal);
    }

    public static void showPersonalData(Activity activity, boolean modal) {
        // Passes modal through to start like the other screen methods.
        start(activity, new TickeosIntentBuilder().showPersonalData(), modal);
    }

    public static void showInfoScreen(Activity activity, boolean modal) {
        // Like the other modal screens, only the enter-tab extra differs between the two modes.
        start(activity, new TickeosIntentBuilder().showInfo(), modal);
    }
}
