package de.rendavia.mticket.internal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.CookieSyncManager;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import de.rendavia.mticket.ErrorDialogs;
import de.rendavia.mticket.FragmentNavigator;
import de.rendavia.mticket.InvocationSaveTask;
import de.rendavia.mticket.MessageDownloadCallback;
import de.rendavia.mticket.ResourceCallback;
import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.TickeosLibrary.LibraryAction;
import de.rendavia.mticket.TickeosLibraryLoginEventListener;
import de.rendavia.mticket.TickeosLibraryProduct;
import de.rendavia.mticket.TickeosLibraryProductSyncEventListener;
import de.rendavia.mticket.TickeosLibraryPurchaseEventListener;
import de.rendavia.mticket.TickeosLibraryTicketDownloadEventListener;
import de.rendavia.mticket.TickeosLibraryTicketSyncEventListener;
import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.buyticket.product.ExternalProductFragment;
import de.rendavia.mticket.buyticket.product.ExternalProductReceiver;
import de.rendavia.mticket.buyticket.product.ProductClickedHandler;
import de.rendavia.mticket.buyticket.product.ProductFragment;
import de.rendavia.mticket.buyticket.productlist.ProductListFragment;
import de.rendavia.mticket.buyticket.productlist.ProductListPagerFragment;
import de.rendavia.mticket.cache.DrawableCache;
import de.rendavia.mticket.common.CollectionUtils;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.common.ServerTimeManager;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.fragment.customerdata.CustomerDataFragment;
import de.rendavia.mticket.fragment.dashboard.DashboardFragment;
import de.rendavia.mticket.fragment.login.TConnectLoginFragment;
import de.rendavia.mticket.fragment.password.PasswordChangeFragment;
import de.rendavia.mticket.fragment.receipt.ReceiptFragment;
import de.rendavia.mticket.fragment.seasonticketmanagement.SeasonTicketManagementFragment;
import de.rendavia.mticket.fragment.ticketlist.TicketListPagerFragment;
import de.rendavia.mticket.fragment.web.purchase.BrowserPurchaseFragment;
import de.rendavia.mticket.fragment.web.tconnect.TConnectBrowserFragment;
import de.rendavia.mticket.helper.ResourceUtils;
import de.rendavia.mticket.model.cartprice.CartProduct;
import de.rendavia.mticket.model.customer.CustomerData;
import de.rendavia.mticket.model.product.Favorite;
import de.rendavia.mticket.model.resource.Resource;
import de.rendavia.mticket.model.tconnect.ServerConfig;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.model.ticket.TicketId;
import de.rendavia.mticket.model.ticket.TicketsResponse;
import de.rendavia.mticket.model.ticket.action.ExternalProductAction;
import de.rendavia.mticket.model.ticket.action.TicketAction;
import de.rendavia.mticket.model.ticket.action.TickeosProductAction;
import de.rendavia.mticket.options.InfoOptionFragment;
import de.rendavia.mticket.peer.invocation.InvocationRecord;
import de.rendavia.mticket.peer.product.FavoriteProductDao;
import de.rendavia.mticket.peer.product.ProductTable;
import de.rendavia.mticket.peer.resource.ResourcePeer;
import de.rendavia.mticket.peer.tconnect.TConnectServerTable;
import de.rendavia.mticket.peer.ticket.TicketMetaTable;
import de.rendavia.mticket.peer.ticket.TicketStorageHelper;
import de.rendavia.mticket.peer.ticket.TicketTable;
import de.rendavia.mticket.request.ErrorListener;
import de.rendavia.mticket.request.HttpRequestTask;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.rendavia.mticket.request.customer.CustomerDataRequest;
import de.rendavia.mticket.request.customer.CustomerDataRequestCallback;
import de.rendavia.mticket.request.ticket.TicketRequest;
import de.rendavia.mticket.services.BaseResultReceiver;
import de.rendavia.mticket.services.resources.FileUtils;
import de.rendavia.mticket.services.resources.ResourceService;
import de.rendavia.mticket.services.sync.manifest.ManifestSyncService;
import de.rendavia.mticket.services.sync.tickets.TicketDownloadService;
import de.rendavia.mticket.services.sync.tickets.TicketSyncService;
import de.rendavia.mticket.services.widget.BaseAppWidgetProvider;
import de.rendavia.mticket.session.LoginListener;
import de.rendavia.mticket.session.SessionManager;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.MobileShopPrefs;
import de.rendavia.mticket.ticket.TicketCallback;
import de.rendavia.mticket.tracking.TrackerRegistry;
import de.rendavia.mticket.view.viewtypes.IconViewType;
import de.tickeos.mobile.android.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class TickeosLibraryInternal {
    /**
     * Marker for the consumer passed to
     * {@link de.rendavia.mticket.internal.TickeosLibraryInternal#loadResourceAsync(Context,
     * Object, String, de.rendavia.mticket.internal.TickeosLibraryInternal.ResourceStreamConsumer)}.
     * The consumer is expected to be an {@link IconViewType}.
     */
    public interface ResourceStreamConsumer {}

    public static boolean externalFlag;

    /** True when the shop runs inside a host app that uses the TickeosLibrary facade. */
    public static boolean isLibraryLoaded;

    /**
     * Listeners for all {@link TickeosLibraryLoginEventListener} events
     */
    private static CopyOnWriteArraySet<TickeosLibraryLoginEventListener> loginListeners = new CopyOnWriteArraySet<>();

    /**
     * Listener to track whether a ticket sync is finished
     */
    private static CopyOnWriteArraySet<TickeosLibraryTicketSyncEventListener> ticketSyncListeners = new CopyOnWriteArraySet<>();

    private static CopyOnWriteArraySet<TickeosLibraryTicketDownloadEventListener> ticketDownloadListeners = new CopyOnWriteArraySet<>();

    /**
     * Listener to track {@link TickeosLibraryPurchaseEventListener} callbacks
     */
    private static CopyOnWriteArraySet<TickeosLibraryPurchaseEventListener> purchaseListeners = new CopyOnWriteArraySet<>();

    /**
     * Listener for callbacks concerning resource downloads
     */
    private static CopyOnWriteArraySet<ResourceCallback> resourceListeners = new CopyOnWriteArraySet<>();

    /**
     * This is a plain ArrayList, unlike the listener sets. It is changed by loadResourceAsync,
     * removeResourceHandlers and the broadcast receiver, so all access must stay on one thread.
     */
    private static ArrayList<ResourceFileHandler> resourceHandlers = new ArrayList();

    private static CopyOnWriteArraySet<TickeosLibraryProductSyncEventListener> productSyncListeners = new CopyOnWriteArraySet<>();

    private static boolean productSyncRunning = false;

    /**
     * Listener to track progress of message download
     */
    private static CopyOnWriteArraySet<MessageDownloadCallback> messageListeners = new CopyOnWriteArraySet<>();

    private static boolean messageDownloadNoChanges = false;

    private static boolean ticketListEnabled = true;
    private static boolean initialized = false;

    /**
     * Holds intents for all backends under the key "<prefix>.<backendIdentifier>". This bundle is
     * returned directly by getPendingIntents.
     */
    private static final Bundle pendingIntents = new Bundle();

    private static CopyOnWriteArraySet<ExternalProductReceiver> externalProductReceivers;

    /**
     * Forwards login state changes to all registered login listeners
     */
    private static LoginListener loginStateCallback = new LoginListener() {
        /**
         * @see de.rendavia.mticket.session.LoginListener#onUserLoggedIn()
         */
        @Override
        public void onUserLoggedIn() {
            // Iterates a copy-on-write set, so listeners may add or remove themselves during the
            // callback.
            for (TickeosLibraryLoginEventListener listener : (CopyOnWriteArraySet<TickeosLibraryLoginEventListener>) getLoginListeners()) {
                listener.onUserLoggedIn();
            }
        }

        /**
         * @see de.rendavia.mticket.session.LoginListener#onUserLoggedOut()
         */
        @Override
        public void onUserLoggedOut() {
            for (TickeosLibraryLoginEventListener listener : (CopyOnWriteArraySet<TickeosLibraryLoginEventListener>) getLoginListeners()) {
                listener.onUserLoggedOut();
            }
        }
    };
    
    public static CopyOnWriteArraySet getTicketSyncListeners() {
        return ticketSyncListeners;
    }
    
    public static CopyOnWriteArraySet getTicketDownloadListeners() {
        return ticketDownloadListeners;
    }
    
    public static CopyOnWriteArraySet getResourceListeners() {
        return resourceListeners;
    }
    
    public static CopyOnWriteArraySet getLoginListeners() {
        return loginListeners;
    }
    
    public static CopyOnWriteArraySet getProductSyncListeners() {
        return productSyncListeners;
    }
    
    public static CopyOnWriteArraySet getMessageListeners() {
        return messageListeners;
    }
    
    public static ArrayList getResourceHandlers() {
        return resourceHandlers;
    }

    /**
     * Sets the result of the last message download.
     *
     * @param messageDownloadNoChanges
     */
    public static boolean setMessageDownloadNoChanges(boolean messageDownloadNoChanges) {
        TickeosLibraryInternal.messageDownloadNoChanges = messageDownloadNoChanges;
        return TickeosLibraryInternal.messageDownloadNoChanges;
    }

    /**
     * Sets a flag for the current state of the product sync.
     */
    public static boolean setProductSyncRunning(boolean productSyncRunningSet) {
        productSyncRunning = productSyncRunningSet;
        return productSyncRunning;
    }

    /**
     * Gets the state of the product sync.
     */
    public static boolean isProductSyncRunning() {
        return productSyncRunning;
    }

    /**
     * Gets the result of the last message download.
     */
    public static boolean isMessageDownloadNoChanges() {
        return messageDownloadNoChanges;
    }

    /**
     * Stores an intent for displaying the ticketlist inside {@link de.rendavia.mticket.TickeosActivity}
     *
     * @param backendIdentifier
     * @param intent
     * @throws IllegalArgumentException (runtime exception) if {@param backendIdentifier} is {@code null}
     *                                  or there is no backend with {@param backendIdentifier}
     */
    public static void putTicketListIntent(Context context, String backendIdentifier, Intent intent) {
        if (backendIdentifier == null) throw new IllegalArgumentException("backendKey == null");
        if (BackendRegistry.getBackend(context, backendIdentifier) == null) {
            throw new IllegalArgumentException("Backend " + backendIdentifier + " does not exist");
        }
        
        // Keys are "<prefix>.<backendIdentifier>", so each backend keeps its own pending intent
        // and a later put replaces an earlier one.
        pendingIntents.putParcelable("de.rendavia.mticket.TickeosLibrary.TICKETLIST." + backendIdentifier, intent);
    }

    /**
     * @return {@code true} if the TicketList feature is enabled
     */
    public static boolean isTicketListEnabled() {
        return ticketListEnabled;
    }

    /**
     * Removes a ticket sync listener from the library
     *
     * @param l the listener to remove
     * @return {@code true} if the given listener instance was unregistered
     */
    public static boolean removeTicketSyncListener(TickeosLibraryTicketSyncEventListener l) {
        return ticketSyncListeners.remove(l);
    }

    /**
     * Displays an error dialog for the given status and tracks the error, if the context is an
     * Activity that is not finishing.
     *
     * @param ctx
     * @param status
     */
    public static void showErrorDialog(Context ctx, HttpResponseStatus status) {
        // The error is tracked only when the dialog can be shown, so a non-Activity context or a
        // finishing activity produces neither.
        if (ctx != null && ctx instanceof Activity) {
            if (!((Activity) ctx).isFinishing()) {
                ErrorDialogs.buildErrorDialog(ctx, status).show();

                TrackerRegistry.getTracker()
                        .trackErrorEvent("global", ErrorDialogs.getErrorMessage(ctx, status, null).toString());
            }
        }
    }

    /**
     * Removes a ticket download listener from the library
     *
     * @param l the listener to remove
     * @return {@code true} if the given listener instance was unregistered
     */
    public static boolean removeTicketDownloadListener(TickeosLibraryTicketDownloadEventListener l) {
        return ticketDownloadListeners.remove(l);
    }

    /**
     * Removes a login listener from the library
     *
     * @param l the listener to remove
     * @return {@code true} if the given listener instance was unregistered
     */
    public static boolean removeLoginListener(TickeosLibraryLoginEventListener l) {
        return loginListeners.remove(l);
    }

    /**
     * Removes a product sync listener from the library
     *
     * @param listener the listener to remove
     * @return {@code true} if the given listener instance was unregistered
     */
    public static boolean removeProductSyncListener(TickeosLibraryProductSyncEventListener listener) {
        return productSyncListeners.remove(listener);
    }

    /**
     * Removes a message listener from the library
     *
     * @param l the listener to remove
     * @return {@code true} if the given listener instance was unregistered
     */
    public static boolean removeMessageListener(MessageDownloadCallback l) {
        return messageListeners.remove(l);
    }

    /**
     * Initializes the library.
     * Binds callbacks, etc. - only needs to be called once. Multiple calls are ignored.
     *
     * @param ctx a {@code Context} object. This may be an Activity, but also Service / Application
     */
    public static void initialize(Context ctx) {
        // initialize is called again by every start* method, so the early return is what keeps
        // receivers and listeners from being registered twice. The flag is set only after the
        // resource receiver is registered.
        if (initialized) {
            return;
        }
        
        Context c = ctx.getApplicationContext();
        // Restore the server time offset first
        ServerTimeManager.restoreServerTime(c);

        // Preload the AsyncTask class on the calling thread
        try {
            // Loads AsyncTask on the calling thread; any failure is ignored because the class is
            // part of the platform.
            Class.forName("android.os.AsyncTask");
        } catch (ClassNotFoundException e) {
            /** ignored */
        }

        CookieSyncManager.createInstance(c);

        TrackerRegistry.initialize(c);

        SessionManager.setLoginListener(loginStateCallback);
        
        // select the active backend
        BackendRegistry.selectActiveBackend(c);

        // initialize the drawable cache
        DrawableCache.install(c);

        // register receiver for resource download events (local broadcasts only)
        IntentFilter filter = new IntentFilter();
        filter.addAction(ResourceService.ACTION_FINISHED);
        filter.addAction(ResourceService.ACTION_FILE_LOADED);
        // Only local broadcasts are received; the receiver is never unregistered and lives for the
        // rest of the process.
        LocalBroadcastManager.getInstance(c)
                .registerReceiver(new ResourceBroadcastReceiver(), filter);

        initialized = true;
        
        // register listeners to update widgets
        BaseAppWidgetProvider.init(c);

        // This login listener is added only once, because the initialized flag guards initialize.
        addLoginListener(new LoginStateListener(c));
    }

    /**
     * Removes a purchase listener from the library
     *
     * @param l the listener to remove
     * @return {@code true} if the given listener instance was unregistered
     */
    public static boolean removePurchaseListener(TickeosLibraryPurchaseEventListener l) {
        return purchaseListeners.remove(l);
    }

    /**
     * Removes a resource listener from the library
     *
     * @param l the listener to remove
     * @return {@code true} if the given listener instance was unregistered
     */
    public static boolean removeResourceListener(ResourceCallback l) {
        return resourceListeners.remove(l);
    }

    /**
     * Stores an intent for displaying the product list feature inside {@link de.rendavia.mticket.TickeosActivity}
     *
     * @param backendIdentifier
     * @param intent
     * @throws IllegalArgumentException if {@param backendIdentifier} is {@code null} or there is no
     *                                  backend with {@param backendIdentifier}
     * @throws SecurityException        if the backend hides the product list
     */
    public static void putProductListIntent(Context context, String backendIdentifier, Intent intent) {
        if (backendIdentifier == null) throw new IllegalArgumentException("backendKey == null");
        if (BackendRegistry.getBackend(context, backendIdentifier) == null) {
            throw new IllegalArgumentException("Backend " + backendIdentifier + " does not exist");
        }
        // Throws when the backend hides the product list, even though the message text says
        // otherwise.
        if (BackendRegistry.getBackend(context, backendIdentifier).isProductListHidden()) {
            throw new SecurityException("Product List Feature is enabled");
        }

        pendingIntents.putParcelable("de.rendavia.mticket.TickeosLibrary.PRODUCTLIST." + backendIdentifier, intent);
    }

    /**
     * Removes {@link ExternalProductReceiver} from the list (if it was added before).
     */
    public static boolean removeExternalProductReceiver(@NonNull ExternalProductReceiver externalProductReceiver) {
        return externalProductReceivers != null && externalProductReceivers.remove(externalProductReceiver);
    }

    /**
     * Forwards action and data {@link Bundle} to the {@link de.rendavia.mticket.TickeosActivity}.
     * <p>
     * Starts a new one, if the source activity is not a TickeosActivity.
     *
     * @param sourceActivity
     * @param bundle
     * @return the request code used to start the TickeosActivity, or 0 if the source activity
     * already is a TickeosActivity
     */
    public static int forwardToTickeosActivity(Activity sourceActivity, Bundle bundle, boolean enableTabEnterAction) {
        // The caller's bundle is changed in place; it is tagged "timetable", which
        // forwardToFragment compares against "personal_topseller" and "rebuy_ticket".
        bundle.putString("origin", "timetable");

        if (sourceActivity instanceof TickeosActivity) {
            // we're there already...
            forwardToActivity((TickeosActivity) sourceActivity, bundle, false);
            // 0 means no new activity was started; the tab-enter check is off in this case.
            return 0;
        }

        // forward to TickeosActivity
        Intent intent = new Intent(sourceActivity, TickeosActivity.class);
        intent.putExtra("de.rendavia.mticket.TickeosLibrary.DATA", bundle);
        
        if (!enableTabEnterAction) {
            intent.putExtra(TickeosActivity.EXTRA_NO_TAB_ENTER_ACTION, true);
        }

        // 8425 is the request code, and it is also returned so the caller can match
        // onActivityResult.
        sourceActivity.startActivityForResult(intent, 8425);

        return 8425;
    }

    /**
     * Transmits data to the given TickeosActivity instance.
     *
     * @param tickeosActivity the target activity
     * @param bundle
     */
    public static void forwardToActivity(TickeosActivity tickeosActivity, Bundle bundle, boolean checkForTabEnterAction) {
        LibraryAction action = (LibraryAction) bundle.
                getSerializable("de.rendavia.mticket.TickeosLibrary.ACTION");

        Backend activeBackend = BackendRegistry.getActiveBackend();
        // When tab-enter handling is on, the tab-enter fragment is shown first and the action
        // fragment is pushed on top of it. Both calls to forwardToFragment pop to root first,
        // though, so only the last fragment added stays above root.
        if (checkForTabEnterAction) {
            /*
             * if an action was passed in to the library along with an
             * enter-tab action, display the associated fragment first and add
             * the other fragment afterwards.
             *
             * the enter tab fragment is only added if the enter tab action
             * is different than the normal action.
             */
            LibraryAction tabenterAction = (LibraryAction)
                    bundle.getSerializable("de.rendavia.mticket.TickeosLibrary.TAB_ENTER_ACTION");

            // Without an enter tab action (or with ENTER_TAB), use the dashboard for dashboard
            // backends and the ticket list for everything else.
            if (tabenterAction == null || tabenterAction == LibraryAction.ENTER_TAB) {
                // This needs an active backend; a null active backend throws here.
                if (activeBackend.isDashboard()) {
                    tabenterAction = LibraryAction.SHOW_DASHBOARD;
                } else {
                    tabenterAction = LibraryAction.SHOW_TICKET_LIST_SCREEN;
                }
            }

            // tabenterAction will here always be set
            if (tabenterAction != action) {
                forwardToFragment(tickeosActivity, bundle, tabenterAction);
            }
        }

        /*
         * Do not add an action fragment if there is no action.
         */
        if (action != null) {
            forwardToFragment(tickeosActivity, bundle, action);
        }
    }

    /**
     * Handles the decision, which fragment should be added on an action. Based on {@param action}
     *
     * @param tickeosActivity
     * @param bundle          the bundle to be passed-in to fragment
     * @param action          the action, used in switch/case statement
     */
    private static void forwardToFragment(TickeosActivity tickeosActivity, Bundle bundle, LibraryAction action) {
        final FragmentNavigator eosFragmentManager = tickeosActivity
                .getEosFragmentManager();

        // go back to the root fragment before adding the new one
        eosFragmentManager.popToRoot();

        switch (action) {
            case SHOW_INFO_SCREEN:
                eosFragmentManager.addFragment(new InfoOptionFragment(), bundle, true,
                        "InfoOptionFragment");
                break;
            case SHOW_LOGIN_SCREEN:
                eosFragmentManager.addFragment(new TConnectLoginFragment(), bundle, true,
                        "LoginFragment");
                break;
            case SHOW_TCONNECTBROWSER_SCREEN:
                final List<ServerConfig> serverConfigList = new TConnectServerTable(
                        tickeosActivity,
                        DatabaseProvider.getInstance(tickeosActivity)
                ).queryAll(null, true, null);

                // Only the first configured server is used; when none exists, an error dialog is
                // shown and no fragment is added.
                if (serverConfigList.size() > 0) {
                    eosFragmentManager.addFragment(new TConnectBrowserFragment(serverConfigList.get(0),
                            tickeosActivity.getString(R.string.headline_login)), bundle, true, "TConnectBrowserFragment");
                } else {
                    // no server available -> show error message

                    String errorMessage = tickeosActivity.getString(
                            R.string.error_no_login_method_available);

                    // Dialogs must not be shown on a finishing activity.
                    if (!tickeosActivity.isFinishing()) {
                        ErrorDialogs.createBuilder(tickeosActivity)
                                .setMessage(errorMessage)
                                .show();
                        TrackerRegistry.getTracker().trackErrorEvent("global", errorMessage.toString());
                    }
                }

                break;
            case SHOW_PERSONAL_DATA_SCREEN:
                eosFragmentManager.addFragment(new CustomerDataFragment(), bundle, true,
                        "CustomerDataFragment");
                break;
            case SHOW_CHANGE_LOGIN_CREDENTIALS_SCREEN:
                eosFragmentManager.addFragment(new PasswordChangeFragment(), bundle, true,
                        "CustomerLoginCredentialsFragment");
                break;
            case SHOW_REQUEST_RECEIPT:
                eosFragmentManager.addFragment(new ReceiptFragment(), bundle, true,
                        "ReceiptFragment");
                break;
            case SHOW_PRODUCT_SCREEN:
                TickeosLibraryProduct product = bundle
                        .getParcelable("de.rendavia.mticket.TickeosLibrary.PRODUCT");
                // Backend preconfiguration has priority over favorite, topseller and rebuy
                // origins.
                if (BackendRegistry.getActiveBackend()
                        .hasExternalPreconfigurationPath()) {
                    String url = BackendRegistry.getActiveBackend()
                            .buildPreconfiguredUrl(tickeosActivity, product);
                    String headline = tickeosActivity
                            .getString(R.string.headline_product);

                    eosFragmentManager.addFragment(new BrowserPurchaseFragment(url, headline), bundle, true,
                            "BrowserPurchaseFragment");
                } else if (bundle.containsKey(ProductFragment.FAVOURITE_ID_KEY)) {
                    // comes from favorite
                    FavoriteProductDao favoriteProductDao
                            = new FavoriteProductDao(DatabaseProvider.getInstance(tickeosActivity));
                    long favoriteId = bundle.getLong(ProductFragment.FAVOURITE_ID_KEY);
                    Favorite favorite = favoriteProductDao
                            .findById(favoriteId);
                    // Assumes findById returned a favorite; a missing id leads to an NPE here.
                    if (favorite.getProductIdentifier().isExternalProduct()) {
                        final ExternalProductFragment ef = new ExternalProductFragment();
                        final ExternalProductAction externalProductAction = (ExternalProductAction) favorite
                                .getTicketAction();
                        ef.setTicketAction(externalProductAction);
                        tickeosActivity.getEosFragmentManager().commitFragment(ef, null,
                                0, null, true, "ExternalProductFragment", -1);
                    } else {
                        ProductClickedHandler.handleProductClick(
                                ProductTable.findProductByIdentifier(tickeosActivity,
                                        favorite.getProductIdentifier()),
                                favorite, null, tickeosActivity, "");
                    }
                    // These branches return early because they navigate on their own, through
                    // commitFragment or the click handler.
                    return;
                } else if (bundle.containsKey("origin")
                        && bundle.get("origin")
                        .equals("personal_topseller")) {
                    CartProduct cartProduct = bundle
                            .getParcelable(ProductFragment.CART_PRODUCT_KEY);
                    ProductClickedHandler.handleProductClick(
                            ProductTable.findProductByIdentifier(tickeosActivity,
                                    cartProduct.getProductIdentifier()),
                            null, cartProduct, tickeosActivity, "");
                    return;
                } else if (bundle.containsKey(ProductFragment.TICKET_ACTION_KEY)
                        && bundle.get("origin").equals("rebuy_ticket")) {
                    final TicketAction ticketAction = bundle
                            .getParcelable(ProductFragment.TICKET_ACTION_KEY);
                    // Return trips are treated as external product actions; every other action
                    // must be a TickeosProductAction, or the cast fails.
                    if (ticketAction.isReturnTrip()) {
                        final ExternalProductFragment ef = new ExternalProductFragment();
                        final ExternalProductAction externalProductAction = (ExternalProductAction) ticketAction;
                        ef.setTicketAction(externalProductAction);
                        tickeosActivity.getEosFragmentManager().commitFragment(ef, null,
                                0, null, true, "ExternalProductFragment", -1);
                    } else {
                        final ProductFragment pf = new ProductFragment();
                        pf.setTicketAction((TickeosProductAction) ticketAction);
                        eosFragmentManager.addFragment(pf, bundle, true,
                                "ProductFragment");
                    }
                    return;
                } else {
                    eosFragmentManager.addFragment(new ProductFragment(), bundle, true,
                            "ProductFragment");
                }
                break;
            case SHOW_PRODCUT_LIST_SCREEN:
                if (BackendRegistry.getActiveBackend().hasProductListPath()) {
                    String url = BackendRegistry.getActiveBackend().buildProductListUrl(tickeosActivity);
                    String headline = tickeosActivity
                            .getString(R.string.headline_product);

                    eosFragmentManager.addFragment(new BrowserPurchaseFragment(url, headline), bundle, true,
                            "BrowserPurchaseFragment");
                } else if (BackendRegistry.getActiveBackend().isProductFavourites()) {
                    eosFragmentManager.addFragment(new ProductListPagerFragment(), bundle, true,
                            "ProductListPagerFragment");
                } else {
                    eosFragmentManager.addFragment(new ProductListFragment(), bundle, true,
                            "ProductListFragment");
                }
                break;
            case SHOW_TICKET_LIST_SCREEN:
                eosFragmentManager.addFragment(new TicketListPagerFragment(), bundle, true,
                        "TicketListPagerFragment");
                break;
            case SHOW_DASHBOARD:
                eosFragmentManager.addFragment(new DashboardFragment(), bundle, true,
                        "DashboardFragment");
                break;
            case SHOW_SEASON_TICKET_MANAGEMENT_SCREEN:
                eosFragmentManager.addFragment(new SeasonTicketManagementFragment(), bundle, true,
                        "SeasonTicketManagementFragment");
                break;
            // Unknown actions are logged and fall back to the ticket list.
            default:
                LogCat.e(TickeosLibraryInternal.class.getSimpleName(),
                        "forwardToFragment: unknown action: " + action);

                eosFragmentManager.addFragment(new TicketListPagerFragment(), bundle, true,
                        "TicketListPagerFragment");
        }
    }

    /**
     * Stores the given {@link InvocationRecord} in the background
     *
     * @param ctx        a valid {@link android.content.Context} object
     * @param invocation the invocation to store
     */
    public static void saveInvocation(Context ctx, InvocationRecord invocation) {
        if (ctx != null) {
            new InvocationSaveTask(ctx.getApplicationContext(), invocation).execute();
        }
    }

    /**
     * Start background product synchronization.
     *
     * @param ctx                    a {@link android.content.Context} object
     * @param totallySuppressedError if {@code true}, no error dialog is shown
     * @param forceRefresh           passed on to the sync service
     * @return {@code true} if the sync service was started
     */
    public static boolean startManifestSync(Context ctx, boolean totallySuppressedError, boolean forceRefresh) {
        initialize(ctx);
        Handler handler = new Handler();
        String languageCode = (ResourceUtils.getStringOrResource(ctx.getResources(),
                "tickeos_locale")).toString();
        ProductSyncResultReceiver receiver = new ProductSyncResultReceiver(handler, ctx,
                totallySuppressedError);
        boolean serviceStarted = ManifestSyncService.start(ctx, receiver, forceRefresh,
                languageCode);


        // If the service did not start, no result receiver will ever fire, so message listeners
        // are told about "no changes" here; otherwise they would wait forever.
        if (!serviceStarted) {
            messageDownloadNoChanges = true;
            for (MessageDownloadCallback messageDownloadCallback : messageListeners) {
                messageDownloadCallback.onMessageDownloadNoChanges();
            }
        }
        return serviceStarted;
    }

    /**
     * add a ticket sync listener to the library
     *
     * @param listener the listener to add
     * @return {@code true} if the listener could be added
     */
    public static boolean addTicketSyncListener(TickeosLibraryTicketSyncEventListener listener) {
        // Null listeners are rejected and the call returns false. A set ignores duplicates, so
        // adding the same listener again also returns false.
        return !(listener == null) && ticketSyncListeners.add(listener);
    }

    /**
     * add a ticket download listener to the library
     *
     * @param listener the listener to add
     * @return {@code true} if the listener could be added
     */
    public static boolean addTicketDownloadListener(TickeosLibraryTicketDownloadEventListener listener) {
        return listener != null && ticketDownloadListeners.add(listener);
    }

    /**
     * add a login listener to the library
     *
     * @param listener the listener to add
     * @return {@code true} if the listener could be added
     */
    public static boolean addLoginListener(
            TickeosLibraryLoginEventListener listener) {
        return !(listener == null)
                && loginListeners.add(listener);
    }

    /**
     * add a product sync listener to the library
     *
     * @param listener the listener to add
     * @return {@code true} if the listener could be added
     */
    public static boolean addProductSyncListener(TickeosLibraryProductSyncEventListener listener) {
        return !(listener == null) && productSyncListeners.add(listener);
    }

    /**
     * add a message listener to the library
     *
     * @param l the listener to add
     * @return {@code true} if the listener could be added
     */
    public static boolean addMessageListener(MessageDownloadCallback l) {
        // Unlike the other add methods, this has no null check.
        return messageListeners.add(l);
    }

    /**
     * add a purchase listener to the library
     *
     * @param listener the listener to add
     * @return {@code true} if the listener could be added
     */
    public static boolean addPurchaseListener(TickeosLibraryPurchaseEventListener listener) {
        return !(listener == null)
                && purchaseListeners.add(listener);
    }

    /**
     * add a resource listener to the library
     *
     * @param l the listener to add
     * @return true if the listener could be added
     */
    public static boolean addResourceListener(ResourceCallback l) {
        return resourceListeners.add(l);
    }

    /**
     * notifies the purchase listeners that a purchase procedure has finished
     *
     * @param success        if the purchase completed successfully
     * @param startSyncing   passed on to the listeners
     */
    public static void notifyPurchaseFinished(boolean success,
                                              boolean startSyncing) {
        for (TickeosLibraryPurchaseEventListener l : purchaseListeners) {
            l.onPurchaseFinished(success, startSyncing);
        }
    }

    /**
     * notifies the purchase listeners that a purchase procedure was interrupted
     */
    public static void notifyPurchaseInterrupted() {
        for (TickeosLibraryPurchaseEventListener l : purchaseListeners) {
            l.onPurchaseInterrupted();
        }
    }

    public static boolean startTicketSync(Context ctx, boolean silentInvocation, boolean startDownloadAfterwards, boolean userInitiated) {
        initialize(ctx);
        Handler handler = new Handler();
        TicketSyncResultReceiver receiver = new TicketSyncResultReceiver(handler,
                ctx, silentInvocation, startDownloadAfterwards);
        boolean started = TicketSyncService.start(ctx,
                receiver, userInitiated);
        return started;
    }

    public static boolean startTicketDownload(Context ctx) {
        initialize(ctx);
        Handler handler = new Handler();
        TicketDownloadResultReceiver receiver = new TicketDownloadResultReceiver(
                handler);
        return TicketDownloadService.start(ctx, receiver);
    }

    public static boolean startTicketDownloadFor(Context ctx, ArrayList<String> ticketIds) {
        initialize(ctx);
        Handler handler = new Handler();
        TicketDownloadResultReceiver receiver = new TicketDownloadResultReceiver(
                handler);
        return TicketDownloadService.start(ctx, receiver, ticketIds);
    }

    public static void downloadTicketMeta(final Context context, BaseTicketMeta meta, @NonNull final TicketCallback callback) {
        // onStarted is always called first. An error that has neither a server message nor an
        // exception never reaches onResult.
        callback.onTransferStarted();

        TicketId ticketId = new TicketId();
        ticketId.setTicketId(meta.getPurchaseId());
        TicketRequest ticketRequest = new TicketRequest(context,
                BackendRegistry.getActiveBackend().getClaimTicketUrl(),
                ticketId);

        HttpRequestTask httpRequestTask = new HttpRequestTask(new ErrorListener() {
            @Override
            public void onError(HttpResponseStatus status) {
                LogCat.w(TickeosLibraryInternal.class.getSimpleName(),
                        "onErrorOccured status=" + status);
                if (status.getServerMessage() != null) {
                    callback.onResult(null, status.getServerMessage());
                } else if (status.hasException()) {
                    callback.onResult(null, status.getExceptionMessage());
                }
            }
        }) {
            @Override
            public void onSuccess(Object object) {
                TicketsResponse tickets = (TicketsResponse) object;
                if (tickets.hasTickets()) {
                    for (TickeosLibraryTicketSyncEventListener l : (CopyOnWriteArraySet<TickeosLibraryTicketSyncEventListener>) getTicketSyncListeners()) {
                        l.onTicketMetaDownloadStarted(tickets.getTickets().size());
                    }
                    TicketStorageHelper.storeTickets(context, tickets.getTickets());
                    // Only the single requested meta is collected, so only its purchase id is
                    // deleted.
                    List<BaseTicketMeta> tmpMetas = CollectionUtils.asArrayList(meta);
                    ArrayList<String> purchaseIDs = new ArrayList<>(tmpMetas.size());
                    for (BaseTicketMeta meta : tmpMetas) {
                        purchaseIDs.add(meta.getPurchaseId());
                    }
                    DatabaseProvider databaseProvider = DatabaseProvider.getInstance(
                            context);
                    TicketMetaTable ticketMetaTable = new TicketMetaTable(
                            databaseProvider);
                    TicketTable ticketTable = new TicketTable(databaseProvider);

                    // Stored tickets come first, then the old meta and ticket rows for this
                    // purchase id are deleted, and the top-seller ranking is refreshed after both
                    // deletes.
                    ticketMetaTable.deleteByPurchaseIds(purchaseIDs);
                    ticketTable.deleteByPurchaseIds(purchaseIDs);
                    TicketStorageHelper.refreshTopSellerRanking(context);

                    // Listeners get the same finished/stopped sequence a full sync produces, so
                    // the UI can refresh the same way.
                    for (TickeosLibraryTicketSyncEventListener l : (CopyOnWriteArraySet<TickeosLibraryTicketSyncEventListener>) getTicketSyncListeners()) {
                        l.onTicketMetaDownloadFinished(tickets.getTicketIds());
                        l.onTicketMetaDownloadStopped();
                    }
                    for (TickeosLibraryTicketDownloadEventListener l : (CopyOnWriteArraySet<TickeosLibraryTicketDownloadEventListener>) getTicketDownloadListeners()) {
                        l.onAllTicketDownloadsFinished();
                    }

                    callback.onResult(tickets.getMessage(), null);
                } else if (tickets.hasGraphicMessage()) {
                    callback.onResult(null, tickets.getMessage());
                } else {
                    callback.onResult(null, context.getString(R.string.error_unknown_error_occured));
                }
            }
        };
        httpRequestTask.execute(ticketRequest);
    }

    /**
     * Asynchronously load a resource icon from the resource cache.
     *
     * <p>While the resource service is working, the consumer is called once the resource file
     * has been loaded; otherwise it is called immediately.</p>
     *
     * @param context  a valid {@code Context} object
     * @param ownerTag an object to identify the source of this call later on
     * @param cacheKey a key to identify the resource (and the request!)
     * @param consumer the consumer of the stream, expected to be an {@link IconViewType}
     * @throws NullPointerException when the key is {@code null}
     */
    public static void loadResourceAsync(Context context, final Object ownerTag,
                                         final @NonNull String cacheKey, final @NonNull ResourceStreamConsumer consumer) {
        // Checked explicitly because @NonNull is not enforced at runtime.
        if (cacheKey == null) {
            throw new NullPointerException("key == null");
        }
        if (ResourceService.isWorking()) {
            // While the resource service is still working, the file may not be on disk yet, so the
            // consumer is parked as a handler and served when ResourceBroadcastReceiver sees a
            // matching ACTION_FILE_LOADED broadcast.
            resourceHandlers.add(new ResourceFileHandler() {
                @Override
                public boolean matches(Resource resource) {
                    return cacheKey.equals(resource.getIdentifier());
                }

                @Override
                public boolean isSingleUse() {
                    // Once it has matched, the broadcast receiver drops this handler, so each call
                    // delivers at most one stream.
                    return true; // keep the handler only for one response
                }

                @Override
                public Object getOwner() {
                    return ownerTag;
                }

                @Override
                public void onResourceLoaded(Context context, Resource resource, File file) {
                    // If the file cannot be opened, the consumer still receives a call, with a
                    // null stream, so it is always notified exactly once.
                    FileInputStream stream = null;
                    try {
                        stream = new FileInputStream(file);
                    } catch (FileNotFoundException e) {
                        /** ignored */
                    }
                    ((IconViewType) consumer).setIconFromStream(cacheKey, stream);
                }
            });
            return;
        } else {
            // The service is idle, so the resource is looked up right away; the consumer gets null
            // if the key has no row for the active backend or the file is missing.
            InputStream inputStream = openResourceStream(context, cacheKey);
            ((IconViewType) consumer).setIconFromStream(cacheKey, inputStream);
        }
    }

    /**
     * Load a drawable given by it's resource key.
     *
     * @param context  a valid {@code Context} object
     * @param cacheKey a key to identify the resource (and the request!)
     * @return the loaded resource instance or {@code null} if there is no such resource or the
     * resource is not a {@code Drawable}.
     */
    public static Drawable loadDrawable(Context context, String cacheKey) {
        // Unlike openResourceStream, a null key returns null instead of throwing.
        if (cacheKey == null) {
            return null;
        }

        Drawable retained = null;

        InputStream inputStream = openResourceStream(context, cacheKey);
        if (inputStream != null) {
            // createFromStream gives null when the data cannot be decoded, and that null is
            // returned as-is.
            retained = Drawable.createFromStream(inputStream, null);
            // The stream is closed here because openResourceStream hands ownership to the caller.
            try {
                inputStream.close();
            } catch (IOException e) {
                LogCat.e(TickeosLibraryInternal.class.getSimpleName(),
                        "IOException: " + e.getMessage());
            }
        }

        return retained;
    }

    /**
     * Opens a resource of the active backend as a stream. Use
     * {@link #loadResourceAsync} while the resource service may still be working.
     *
     * @param ctx            a valid {@code Context} object
     * @param hashIdentifier a key to identify the resource
     * @return the resource's stream or {@code null} if it is not available.
     * @throws NullPointerException when key is {@code null}
     */
    public static InputStream openResourceStream(Context ctx, String hashIdentifier) {
        if (hashIdentifier == null) {
            throw new NullPointerException("key == null");
        }

        InputStream inputStream = null;

        Cursor c = null;
        String filePath = null;

        ResourcePeer resourcePeer = new ResourcePeer(ctx, DatabaseProvider.getInstance(ctx),
                BackendRegistry.getActiveBackend().getIdentifier());
        // Uses the writable database for a read-only query.
        SQLiteDatabase rdb = resourcePeer.getDatabaseProvider()
                .getWritableDatabase();

        try {
            // Matches on both identifier and active backend, so the same key under different
            // backends resolves separately.
            c = rdb.query("resource", new String[]{"hash"},
                    "identifier = ? AND backend = ?",
                    new String[]{hashIdentifier, BackendRegistry.getActiveBackend().getIdentifier()},
                    null, null, null, null);
            if (c.moveToFirst()) {
                String fileHash = c.getString(0);
                // Files are stored by their SHA-1 hash, and the path is built from the hash in the
                // row.
                filePath = FileUtils.getPathForSha1(ResourcePeer.getTickDirectory(resourcePeer.getContext()), fileHash);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }

        if (filePath != null) {
            try {
                inputStream = new FileInputStream(new File(filePath));
            } catch (FileNotFoundException e) {
                LogCat.stackTrace(ResourcePeer.class.getSimpleName(),
                        "openResourceByKey", e);
            }
        }

        return inputStream;
    }

    /**
     * Remove the resource handlers registered for the given owner. This can be used by
     * objects added via {@link #loadResourceAsync(Context, Object, String,
     * de.rendavia.mticket.internal.TickeosLibraryInternal.ResourceStreamConsumer)}
     * to remove all handlers during the {@link android.app.Activity#onDestroy()}
     * or {@link android.app.Fragment#onDestroy()} lifecycle.
     *
     * @param ownerTag the object used as owner when loading the resources
     */
    public static void removeResourceHandlers(Object ownerTag) {
        // Iterates backwards so that removing index i leaves the indices still to be checked
        // unchanged. ownerTag must not be null, since equals is called on it.
        for (int i = resourceHandlers.size() - 1; i >= 0; i--) {
            if (ownerTag.equals(resourceHandlers.get(i).getOwner())) {
                resourceHandlers.remove(i);
            }
        }
    }

    /**
     * Stores an intent for displaying the location picker feature inside
     * {@link de.rendavia.mticket.TickeosActivity}
     *
     * @param backendIdentifier
     * @param intent
     * @throws IllegalArgumentException if {@param backendIdentifier} is {@code null} or there is no
     *                                  backend with {@param backendIdentifier}
     * @throws SecurityException        if the backend does not have the feature enabled
     */
    public static void putLocationPickerIntent(Context context, String backendIdentifier,
                                               Intent intent) {
        if (backendIdentifier == null) {
            throw new IllegalArgumentException("backendKey == null");
        }
        if (BackendRegistry.getBackend(context, backendIdentifier) == null) {
            throw new IllegalArgumentException("Backend " + backendIdentifier
                    + " does not exist");
        }
        if (!BackendRegistry.getBackend(context, backendIdentifier).isExternalStationInterface()) {
            throw new SecurityException("Feature is disabled");
        }

        pendingIntents.putParcelable(
                "de.rendavia.mticket.TickeosLibrary.LOCATIONPICKER."
                        + backendIdentifier, intent);
    }

    /**
     * Stores an intent for displaying the journey planner feature inside
     * {@link de.rendavia.mticket.TickeosActivity}
     *
     * @param backendIdentifier the backend code
     * @param intent intent for journeyplanner fragment
     * @return true if jump to external journey planner is enabled for the given backend
     * @throws IllegalArgumentException if {@param backendIdentifier} is {@code null} or there is no
     *                                  backend with {@param backendIdentifier}
     */
    public static boolean putJourneyPlannerIntent(Context context, String backendIdentifier, Intent intent) {
        if (backendIdentifier == null) {
            throw new IllegalArgumentException("backendKey == null");
        }

        if (BackendRegistry.getBackend(context, backendIdentifier) == null) {
            throw new IllegalArgumentException("Backend " + backendIdentifier
                    + " does not exist");
        }

        // When neither journey-planner jump is enabled, nothing is stored and false is returned.
        if (!(BackendRegistry.getBackend(context, backendIdentifier)
                .isJumpToJourneyPlannerOnPurchaseList()
                || BackendRegistry.getBackend(context, backendIdentifier)
                .isJumpToJourneyPlannerOnDashboard())) {
            return false;
        }

        pendingIntents.putParcelable("de.rendavia.mticket.TickeosLibrary.JOURNEYPLANNER."
                + backendIdentifier, intent);
        return true;
    }

    public static Intent getJourneyPlannerIntent() {
        // Reads the entry for the active backend only, and gives null when none is stored.
        return getIntent("de.rendavia.mticket.TickeosLibrary.JOURNEYPLANNER." + BackendRegistry.getActiveBackend().getIdentifier());
    }

    public static Intent getIntent(String key) {
        return pendingIntents.getParcelable(key);
    }

    public static Bundle getPendingIntents() {
        return pendingIntents;
    }

    /**
     * Adds the intents of the given bundle whose keys are not stored yet.
     */
    public static void mergePendingIntents(Bundle bundle) {
        for (String key : bundle.keySet()) {
            // Entries that already exist win; the incoming bundle fills in only the keys that are
            // missing.
            if (!pendingIntents.containsKey(key)) {
                pendingIntents.putParcelable(key, bundle.getParcelable(key));
            }
        }
    }

    /**
     * Adds a new {@link de.rendavia.mticket.buyticket.product.ExternalProductReceiver} to the list
     *
     * @param externalProductReceiver the new receiver
     * @return true if the receiver set has been modified
     */
    public static boolean addExternalProductReceiver(@NonNull ExternalProductReceiver externalProductReceiver) {
        if (externalProductReceivers == null) {
            externalProductReceivers = new CopyOnWriteArraySet<>();
        }

        return externalProductReceivers.add(externalProductReceiver);
    }

    /**
     * Returns the set of current external product receivers, which must be set using
     * {@link TickeosLibraryInternal#addExternalProductReceiver(ExternalProductReceiver)}
     *
     * @return the set of receivers
     */
    public static Set<ExternalProductReceiver> getExternalProductReceivers() {
        // When no receiver was ever added, an empty, throwaway set is returned, so adding to it
        // has no effect.
        return externalProductReceivers != null ? externalProductReceivers : new CopyOnWriteArraySet<ExternalProductReceiver>();
    }

    /**
     * Requests the account information data of the current user
     *
     * <p>All success and failure cases will be reported to the asynchronous {@link
     * CustomerDataRequestCallback}.</p>
     *
     * @param context  a valid {@code Context} object
     * @param callback the asynchronous callback object
     */
    public static void loadCustomerData(Context context, final CustomerDataRequestCallback callback) {
        // Without credentials no request is sent; the callback gets a synthetic 401 straight away.
        if (!SessionManager.hasCredentials(context)) {
            notifyCustomerDataUnauthorized(callback);
            return;
        }
        CustomerDataRequest request = new CustomerDataRequest(context);
        HttpRequestTask task = new HttpRequestTask(
                () -> reportCustomerDataError(callback),
                callback::onError) {
            @Override
            public void onSuccess(Object object) {
                CustomerData customData = (CustomerData) object;
                callback.onSuccess(customData);
            }
        };
        task.execute(request);
    }

    /**
     * Reports a lost or expired session via the listener
     *
     * @param callback the callback to call
     */
    private static void notifyCustomerDataUnauthorized(CustomerDataRequestCallback callback) {
        // Builds a 401 status locally; this is not a server reply.
        callback.onError(new HttpResponseStatus(401));
    }

    /**
     * Calls the the given partner activity with the active backend added to the
     * provided intent
     *
     * @param activity the library instance to send the intent from
     * @param intent   the base intent as provided by the shop
     * @return {@code true} if the activity call could successfully be made
     */
    public static boolean startActivityIntent(TickeosActivity activity, Intent intent) {
        if (intent == null) {
            return false;
        }
        // Copies the intent so the backend extra does not change the caller's intent.
        intent = new Intent(intent);
        intent.putExtra("de.rendavia.mticket.TickeosLibrary.BACKEND", BackendRegistry.getActiveBackend().getIdentifier());
        try {
            // start the activity but do not wait for feedback
            activity.startActivity(intent);
            return true;

        } catch (ActivityNotFoundException | NullPointerException e) {
            LogCat.stackTrace(TickeosLibraryInternal.class.getSimpleName(), e);
        }

        return false;
    }

    /**
     * Reports an unauthorized (401) error to the callback.
     */
    public static void reportCustomerDataError(CustomerDataRequestCallback callback) {
        notifyCustomerDataUnauthorized(callback);
    }

    /**
     * Resets the purchase confirmation when the user logs out.
     */
    public static class LoginStateListener implements TickeosLibraryLoginEventListener {
        private final Context context;

        /**
         * The constructor is private, so only initialize creates this listener; it keeps the
         * application context.
         */
        private LoginStateListener(Context context) {
            this.context = context;
        }

        /**
         * @see de.rendavia.mticket.TickeosLibraryLoginEventListener#onUserLoggedIn()
         */
        @Override
        public void onUserLoggedIn() {
            // Do nothing on login.
        }

        /**
         * @see de.rendavia.mticket.TickeosLibraryLoginEventListener#onUserLoggedOut()
         */
        @Override
        public void onUserLoggedOut() {
            // reset the purchase confirmation on logout
            SessionManager.resetPurchaseConfirmed(context, true);
            // Besides the session flag, the stored checkbox is reset to "false".
            MobileShopPrefs.saveEncryptedString(context,
                    MobileShopPrefKey.CHECKBOX_CONFIRM_PURCHASE, String.valueOf(false));
        }
    }

    @SuppressLint("ParcelCreator")
    public final static class TicketSyncResultReceiver extends
            BaseResultReceiver {
        private boolean suppressErrors;
        private Context ctx;
        private boolean startDownloadAfterwards;

        /**
         * Results are delivered on the given Handler's thread, the one that called
         * startTicketSync.
         */
        private TicketSyncResultReceiver(Handler h, Context ctx,
                                         boolean totallySuppressedErrors, boolean startDownloadAfterwards) {
            super(h);
            this.ctx = ctx;
            this.suppressErrors = totallySuppressedErrors;
            this.startDownloadAfterwards = startDownloadAfterwards;
        }

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            switch (resultCode) {
                // Result codes are 1 done, -1 error, 2 meta started, 3 meta finished, 4 meta
                // failed and 5 meta stopped; anything else is ignored.
                case 1:
                    boolean hasTicketsChanged = resultData.getBoolean("changed");
                    for (TickeosLibraryTicketSyncEventListener listener : (CopyOnWriteArraySet<TickeosLibraryTicketSyncEventListener>) getTicketSyncListeners()) {
                        listener.onTicketSyncFinished(hasTicketsChanged);
                    }
                    break;
                case -1:
                    HttpResponseStatus error = convertResultDataToHttpResponseStatus(resultData);
                    LogCat.w(TicketSyncResultReceiver.class.getSimpleName(),
                            "onReceiveResult RESULT_ERROR(-1) status=" + error);
                    // The error dialog can be suppressed, but listeners are always informed of the
                    // failure.
                    if (!suppressErrors) {
                        showErrorDialog(ctx, error);
                    }
                    for (TickeosLibraryTicketSyncEventListener listener : (CopyOnWriteArraySet<TickeosLibraryTicketSyncEventListener>) getTicketSyncListeners()) {
                        listener.onTicketSyncFailed(error);
                    }
                    break;
                case 2:
                    // Gives -1 when the service did not send a count.
                    int metaCount = resultData.getInt("TicketSyncServicemeta_count", -1);
                    for (TickeosLibraryTicketSyncEventListener listener : (CopyOnWriteArraySet<TickeosLibraryTicketSyncEventListener>) getTicketSyncListeners()) {
                        listener.onTicketMetaDownloadStarted(metaCount);
                    }
                    break;
                case 3:
                    ArrayList<String> metaIds = resultData.getStringArrayList("TicketSyncServicemeta_ticket_list");
                    for (TickeosLibraryTicketSyncEventListener listener : (CopyOnWriteArraySet<TickeosLibraryTicketSyncEventListener>) getTicketSyncListeners()) {
                        listener.onTicketMetaDownloadFinished(metaIds);
                    }
                    break;
                case 4:
                    ArrayList<String> downloadedIds = resultData.getStringArrayList("TicketSyncServicemeta_ticket_list");
                    LogCat.w(TickeosLibraryInternal.class.getSimpleName(),
                            "onReceiveResult RESULT_META_DOWNLOAD_FAILED(4) ids=" + downloadedIds);
                    for (TickeosLibraryTicketSyncEventListener listener : (CopyOnWriteArraySet<TickeosLibraryTicketSyncEventListener>) getTicketSyncListeners()) {
                        listener.onTicketMetaDownloadFailed(convertResultDataToHttpResponseStatus(resultData), downloadedIds);
                    }
                    break;
                case 5:
                    LogCat.w(TickeosLibraryInternal.class.getSimpleName(),
                            "onReceiveResult RESULT_META_STOPPED(5)");
                    // A download is chained only when startTicketSync asked for it; it runs before
                    // the listeners hear about the stop.
                    if (startDownloadAfterwards) {
                        startTicketDownload(ctx);
                    }
                    for (TickeosLibraryTicketSyncEventListener listener : (CopyOnWriteArraySet<TickeosLibraryTicketSyncEventListener>) getTicketSyncListeners()) {
                        listener.onTicketMetaDownloadStopped();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @SuppressLint("ParcelCreator")
    public final static class TicketDownloadResultReceiver extends BaseResultReceiver {

        private TicketDownloadResultReceiver(Handler h) {
            super(h);
        }

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            // The ticket id is read before the switch; code 2 (all finished) may not carry one.
            String ticketId = resultData.getString("ticket_id");
            switch (resultCode) {
                case 0:
                    for (TickeosLibraryTicketDownloadEventListener listener : (CopyOnWriteArraySet<TickeosLibraryTicketDownloadEventListener>) getTicketDownloadListeners()) {
                        listener.onTicketDownloadStarted(ticketId);
                    }
                    break;
                case 1:
                    for (TickeosLibraryTicketDownloadEventListener listener : (CopyOnWriteArraySet<TickeosLibraryTicketDownloadEventListener>) getTicketDownloadListeners()) {
                        listener.onTicketDownloadFinished(ticketId);
                    }
                    break;
                case -1:
                    HttpResponseStatus err = convertResultDataToHttpResponseStatus(resultData);
                    for (TickeosLibraryTicketDownloadEventListener listener : (CopyOnWriteArraySet<TickeosLibraryTicketDownloadEventListener>) getTicketDownloadListeners()) {
                        // Only the status code is passed on; the rest of the status is dropped.
                        listener.onTicketDownloadFailed(ticketId, err.getStatusCode());
                    }
                    break;
                case 2:
                    for (TickeosLibraryTicketDownloadEventListener listener : (CopyOnWriteArraySet<TickeosLibraryTicketDownloadEventListener>) getTicketDownloadListeners()) {
                        listener.onAllTicketDownloadsFinished();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * BroadcastReceiver for receiving status updates from the
     * {@link ResourceService}
     */
    public final static class ResourceBroadcastReceiver extends BroadcastReceiver {

        private ResourceBroadcastReceiver() {}

        /**
         * notifies the registered resource listeners and handlers about finished downloads and
         * loaded resource files
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ResourceService.ACTION_FINISHED.equals(intent.getAction())) {
                boolean hasDownloadSucceed = intent.getBooleanExtra(ResourceService.RESULT_SUCCESS, false);
                // The exception extra is read but not used; listeners only learn whether the
                // download succeeded.
                Exception hasDownloadFailed = (Exception) intent.getSerializableExtra("exception");
                for (ResourceCallback resourceCallback : (CopyOnWriteArraySet<ResourceCallback>) getResourceListeners()) {
                    resourceCallback.onCompleted(hasDownloadSucceed);
                }
            } else if (ResourceService.ACTION_FILE_LOADED.equals(intent.getAction())) {
                String file = intent.getStringExtra(ResourceService.RESULT_PATH);
                // A missing path becomes null, and handlers and listeners must accept that.
                File path = file != null ? new File(file) : null;
                Resource resource = intent.getParcelableExtra(ResourceService.RESULT_RESOURCE);
                // Handlers are walked from the end so that removing a single-use handler at index
                // i does not shift the ones not yet visited; a forward loop would skip the entry
                // after each removal.
                for (int i = getResourceHandlers().size() - 1; i >= 0; i--) {
                    ResourceFileHandler handler = (ResourceFileHandler) getResourceHandlers().get(i);
                    if (handler.matches(resource)) {
                        handler.onResourceLoaded(context, resource, path);
                        if (handler.isSingleUse()) {
                            getResourceHandlers().remove(i);
                        }
                    }
                }
                for (ResourceCallback l : (CopyOnWriteArraySet<ResourceCallback>) getResourceListeners()) {
                    l.onResourceDownloaded(resource, path);
                }
            }
        }
    }

    /**
     * Receives the results of the {@link ManifestSyncService}
     */
    @SuppressLint("ParcelCreator")
    public final static class ProductSyncResultReceiver extends BaseResultReceiver {
        private boolean suppressErrors;
        private Context ctx;

        /**
         * Fields keep their defaults here: errors are not suppressed and ctx is null, so
         * showErrorDialog does nothing.
         */
        private ProductSyncResultReceiver(Handler h) {
            super(h);
        }

        private ProductSyncResultReceiver(Handler h, Context ctx,
                                          boolean suppressErrors) {
            this(h);
            this.ctx = ctx;
            this.suppressErrors = suppressErrors;
        }

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            switch (resultCode) {
                case 1:
                    for (TickeosLibraryProductSyncEventListener l : (CopyOnWriteArraySet<TickeosLibraryProductSyncEventListener>) getProductSyncListeners()) {
                        l.onProductSyncFinished();
                    }
                    // Sets the flag to true after the sync has finished; any caller that reads
                    // isProductSyncRunning depends on this exact value.
                    setProductSyncRunning(true);
                    break;
                case 20:
                    // Both 20 and 22 record "no changes" before the listeners run, so a listener
                    // calling isMessageDownloadNoChanges already sees true.
                    setMessageDownloadNoChanges(true);
                    // notify the message listeners with a short delay
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            for (MessageDownloadCallback messageDownloadCallback : (CopyOnWriteArraySet<MessageDownloadCallback>) getMessageListeners()) {
                                messageDownloadCallback.onMessageDownloadSuccessful();
                            }
                        }
                    }, 100);
                    break;
                case 22:
                    setMessageDownloadNoChanges(true);
                    for (MessageDownloadCallback messageDownloadCallback : (CopyOnWriteArraySet<MessageDownloadCallback>) getMessageListeners()) {
                        messageDownloadCallback.onMessageDownloadSuccessful();
                    }
                    break;
                case 21:
                    for (MessageDownloadCallback messageDownloadCallback : (CopyOnWriteArraySet<MessageDownloadCallback>) getMessageListeners()) {
                        messageDownloadCallback.onMessageDownloadFailed();
                    }
                    break;
                // Every result code not listed above is treated as a product sync failure; the
                // status is rebuilt from resultData.
                default:
                    HttpResponseStatus status = convertResultDataToHttpResponseStatus(resultData);
                    if (!suppressErrors) {
                        showErrorDialog(ctx, status);
                    }
                    for (TickeosLibraryProductSyncEventListener l : (CopyOnWriteArraySet<TickeosLibraryProductSyncEventListener>) getProductSyncListeners()) {
                        l.onProductSyncFailed(status.getStatusCode());
                    }
                    break;
            }
        }
    }

    public abstract static class ResourceFileHandler {
        /**
         * The constructor is private, so only nested or anonymous classes in this file can extend
         * the handler.
         */
        private ResourceFileHandler() {}

        public abstract void onResourceLoaded(Context context, Resource resource, File file);

        public abstract boolean matches(Resource resource);

        public abstract Object getOwner();

        public abstract boolean isSingleUse();
    }
}
