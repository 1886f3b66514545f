/*
 * Shows the user's tickets in a tab pager, or a login prompt when there are no stored tickets and
 * no valid non-anonymous session. Lifecycle callbacks drive the flow: onCreate starts a forced
 * sync, onCreateView builds the pager and login views, onStart picks the tab and chooses between a
 * sync and a download, and onStop cancels the refresh timer and saves the tab. List items register
 * here, so refreshItems and the timer can reach them. The library's sync and download callbacks
 * toggle the progress bar and refresh the items, and mUpdateAfterPurchase ties onStart to the
 * failure dialog.
 */
package de.rendavia.mticket.fragment.ticketlist;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import de.rendavia.mticket.BaseFragment;
import de.rendavia.mticket.DownloadStatusNotifier;
import de.rendavia.mticket.TickeosLibrary;
import de.rendavia.mticket.TickeosLibraryTicketDownloadEventListener;
import de.rendavia.mticket.TickeosLibraryTicketSyncEventListener;
import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.buyticket.productlist.ProductListFragment;
import de.rendavia.mticket.buyticket.productlist.ProductListPagerFragment;
import de.rendavia.mticket.buyticket.productvoucher.ProductVoucherFragment;
import de.rendavia.mticket.buyticket.summary.SummaryFragment;
import de.rendavia.mticket.common.ServerTimeManager;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.common.ServerTimeListener;
import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.fragment.context.CartContextStorage;
import de.rendavia.mticket.fragment.login.LoginFragment;
import de.rendavia.mticket.fragment.web.purchase.BrowserPurchaseFragment;
import de.rendavia.mticket.model.cartprice.TransactionCart;
import de.rendavia.mticket.internal.TickeosLibraryInternal;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.rendavia.mticket.services.sync.tickets.TicketSyncService;
import de.rendavia.mticket.session.MobileShopAuthType;
import de.rendavia.mticket.session.SessionManager;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.MobileShopPrefs;
import de.rendavia.mticket.peer.ticket.TicketMetaTable;
import de.rendavia.mticket.tracking.TrackerRegistry;
import de.rendavia.mticket.utilpackage.ScreenVisibilityRegistry;
import de.tickeos.mobile.android.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class TicketListPagerFragment extends BaseFragment implements TickeosLibraryTicketSyncEventListener, TickeosLibraryTicketDownloadEventListener, View.OnClickListener, ViewPager.OnPageChangeListener, ServerTimeListener, ScreenVisibilityRegistry.Listener {
    /**
     * Log tag for the null-status warning and for the stack trace of a failed external intent.
     */
    private static final String TICKETLIST_TAG = "TicketListPagerFragment";
    private ViewGroup mLoginContainer;
    private Button mLoginRegisterButton;
    /**
     * Maps pager positions to TicketListTabId values; it is created in onCreateView, so onStop and
     * onPageSelected rely on the view having been created.
     */
    private TicketListPagerAdapter mPagerAdapter;
    /**
     * Tab last shown; onPageSelected compares against it so that tracking and the argument update
     * run only when the tab really changes.
     */
    private TicketListTabId mTabId;
    /**
     * Ticket metadata table, created in onCreateView; onStart and setupNavigation check whether it
     * holds any rows.
     */
    private TicketMetaTable mTicketDataSource;
    private ViewPager mTicketPager;
    /**
     * Holds at most one pending refresh; scheduleNextRefresh replaces it, and onStop cancels it
     * and sets it to null.
     */
    private Timer mTimer;
    /**
     * When true, onStart forces a sync flagged as after-purchase, and a failed sync shows a
     * blocking dialog; it is cleared when a sync finishes or the dialog is confirmed.
     */
    private boolean mUpdateAfterPurchase;
    /**
     * Items fed by registerItem and unregisterItem and walked by refreshItems and
     * scheduleNextRefresh; an item added twice appears twice.
     */
    private final ArrayList<TicketListItem> mItemFragments = new ArrayList<>();
    private Button mLoginChangeMobShopButton;
    /**
     * Set on every resume so that the first onAllTicketDownloadsFinished after it shows no status
     * notice; that callback resets it.
     */
    private boolean mSkipDownloadViewUpdate;
    private Button mValueBuyButton;

    static {
        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.GERMANY);
    }

    /**
     * Called by list items so that they receive refresh calls and take part in timer scheduling.
     */
    public void registerItem(TicketListItem item) {
        this.mItemFragments.add(item);
    }

    /**
     * ArrayList.remove drops only the first matching entry, so an item registered twice stays in
     * once.
     */
    public void unregisterItem(TicketListItem item) {
        this.mItemFragments.remove(item);
    }

    /**
     * Refreshes items in registration order, and an empty list does nothing; an item must not
     * register or unregister inside refresh, because changing the list during the loop makes the
     * iterator throw ConcurrentModificationException.
     */
    public void refreshItems() {
        Iterator<TicketListItem> it = this.mItemFragments.iterator();
        while (it.hasNext()) {
            it.next().refresh();
        }
    }

    /**
     * Points the inherited progress fields at the visible page's progress views, so that the
     * following updateProgressBar call acts on that page; it does nothing before onCreateView has
     * set the pager.
     */
    private void updateDownloadProgressViews() {
        ViewPager viewPager = this.mTicketPager;
        if (viewPager != null) {
            viewPager.getCurrentItem();
            this.mTicketPager.getChildCount();
            View currentView = ((TicketListPagerAdapter) this.mTicketPager.getAdapter()).getCurrentView();
            // The adapter can have no current view yet, for example before the first layout pass;
            // the fields then keep their previous values.
            if (currentView != null) {
                mProgressbarText = (TextView) currentView.findViewById(R.id.progressbar_text);
                mProgressbarHorizontal = (RelativeLayout) currentView.findViewById(R.id.progressbar_horizontal);
            }
        }
    }

    @Override
    public void onStop() {
        // Stops a pending refresh from firing while the fragment is not visible.
        if (this.mTimer != null) {
            this.mTimer.cancel();
            this.mTimer = null;
        }
        // Stores the tab id rather than the pager position, encrypted as a string; onStart reads
        // it back under the same key.
        TicketListTabId tabId = this.mPagerAdapter.getTab(this.mTicketPager.getCurrentItem());
        MobileShopPrefs.saveEncryptedString(getActivity(), MobileShopPrefKey.LAST_ACTIVE_TAB, String.valueOf(tabId.toInt()));
        // Pairs with the register call at the end of onStart.
        ScreenVisibilityRegistry.unregister(this);
        super.onStop();
    }

    @Override
    public void onStart() {
        boolean syncRunning;
        super.onStart();
        MobileShopAuthType authType = SessionManager.getAuthType(getContext());
        boolean hasTickets = !this.mTicketDataSource.loadAllByBackend().isEmpty();
        // without stored tickets, anonymous or logged-out users get the login prompt instead of the list
        if (hasTickets || !(authType == MobileShopAuthType.ANONYMOUS || !SessionManager.isSessionValid(getContext()))) {
            this.mLoginContainer.setVisibility(View.GONE);
            this.mTicketPager.setVisibility(View.VISIBLE);
            // VALID is the fallback for a missing preference, a non-numeric value and an unknown
            // id.
            int defaultTab = TicketListTabId.VALID.toInt();
            String storedTab = MobileShopPrefs.getDecryptedString(getActivity(), MobileShopPrefKey.LAST_ACTIVE_TAB, String.valueOf(defaultTab));
            Integer tab;
            try {
                tab = Integer.valueOf(storedTab);
            } catch (NumberFormatException e) {
                tab = defaultTab;
            }
            TicketListTabId tabId = TicketListTabId.fromInt(tab);
            // A null from fromInt, meaning no tab has that id, also falls back to VALID.
            if (tabId == null) {
                tabId = TicketListTabId.VALID;
            }
            if (getArguments() != null) {
                // A tab passed in the arguments overrides the stored one, and -1 means none was
                // given; onPageSelected writes this same key, so the arguments also remember the
                // last tab chosen.
                int argumentTab = getArguments().getInt("de.rendavia.mticket.TickeosLibrary.TICKETLIST_TAB", -1);
                if (argumentTab != -1) {
                    tabId = TicketListTabId.fromInt(argumentTab);
                }
            }
            int position = ((TicketListPagerAdapter) this.mTicketPager.getAdapter()).indexOfTab(tabId);
            // A tab the adapter does not contain gives a negative index, so the first page is
            // shown instead.
            if (position < 0) {
                position = 0;
            }
            // Set before setCurrentItem so that the resulting onPageSelected sees no change and
            // neither tracks nor rewrites the arguments.
            this.mTabId = tabId;
            this.mTicketPager.setCurrentItem(position);
            // The sync check needs an attached activity; without one, the sync counts as not
            // running.
            if (getActivity() == null || !TicketSyncService.isRunning(getActivity().getApplicationContext())) {
                syncRunning = false;
            } else {
                syncRunning = true;
            }
            if (syncRunning) {
                // Shows the progress bar at once when a sync is already under way, since no start
                // callback will come for it.
                updateProgressBar(true, "");
            }
            // Reads as (no purchase flag and server time synced before) or sync running. Example:
            // flag false, time synced before, no sync running gives only a download via
            // startSyncIfNeeded; server time never synced and no sync running gives a forced sync
            // flagged as after-purchase.
            if (!this.mUpdateAfterPurchase && !ServerTimeManager.hasNeverSynced(getActivity().getApplicationContext()) || syncRunning) {
                startSyncIfNeeded();
            } else {
                startTicketSync(true, true);
            }
            getNavigationController().showBottomBar();
            getNavigationController().showButtonBar();
            // The refresh timer is armed only when the list is shown, not on the login branch.
            scheduleNextRefresh();
        } else {
            // Login branch: the pager is hidden and the app's bottom and button bars are removed.
            this.mLoginContainer.setVisibility(View.VISIBLE);
            this.mTicketPager.setVisibility(View.GONE);
            getNavigationController().hideBottomBar();
            getNavigationController().hideButtonBar();
        }
        // Registered on both branches; onStop unregisters it.
        ScreenVisibilityRegistry.register(this);
    }

    // refreshes the items at the earliest change time of any item, at the latest after one day
    private void scheduleNextRefresh() {
        Timer timer = this.mTimer;
        // Cancelling first keeps a single pending task, because each call makes a new Timer.
        if (timer != null) {
            timer.cancel();
        }
        this.mTimer = new Timer();
        Calendar instance = Calendar.getInstance(Locale.getDefault());
        // Starts from now plus one day.
        instance.add(Calendar.DAY_OF_MONTH, 1);
        // Takes the earliest item time below the one-day limit, where -1 means the item has no
        // update. Example: items report -1 and 30 minutes from now, so the timer fires in 30
        // minutes.
        long timeInMillis = instance.getTimeInMillis();
        Iterator<TicketListItem> it = this.mItemFragments.iterator();
        while (it.hasNext()) {
            long nextUpdate = it.next().getNextUpdateTime();
            if (nextUpdate != -1 && nextUpdate < timeInMillis) {
                timeInMillis = nextUpdate;
            }
        }
        Date time = new Date(timeInMillis);
        // The target is compared with the server clock; a target at or before server time
        // schedules nothing, and the new Timer stays idle until the next call.
        if (time.after(ServerTimeManager.getServerDate())) {
            this.mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the timer's own thread; it stops if the fragment has lost
                    // its activity, and otherwise posts to the UI thread because refresh touches
                    // views.
                    if (TicketListPagerFragment.this.getActivity() == null) {
                        return;
                    }
                    TicketListPagerFragment.this.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TicketListPagerFragment.this.refreshItems();
                            // Rescheduling from inside the task keeps the refresh chain going,
                            // each run computing a new earliest time.
                            TicketListPagerFragment.this.scheduleNextRefresh();
                        }
                    });
                }
            }, time);
        }
    }

    /**
     * Hands force and afterPurchase to the library, with false as the third flag; the progress
     * views and bar change only if the library reports a started sync, and that result is
     * returned.
     */
    public boolean startTicketSync(boolean force, boolean afterPurchase) {
        boolean started = TickeosLibraryInternal.startTicketSync(getActivity(), force, false, afterPurchase);
        if (started) {
            updateDownloadProgressViews();
            updateProgressBar(true, "");
        }
        return started;
    }

    public boolean startSyncIfNeeded() {
        // Starts a ticket download only when the fragment is attached and no sync is running, or
        // the running sync's result is ignored; otherwise it returns false without starting
        // anything.
        if (getActivity() != null && (!TicketSyncService.isRunning(getActivity()) || TicketSyncService.isResultIgnored())) {
            return TickeosLibraryInternal.startTicketDownload(getActivity());
        }
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Listeners live from attach to detach, so sync and download callbacks also arrive while
        // the fragment is stopped but still attached.
        TickeosLibraryInternal.addTicketSyncListener(this);
        TickeosLibraryInternal.addTicketDownloadListener(this);
        ServerTimeManager.addListener(this);
    }

    @Override
    public void onDetach() {
        TickeosLibraryInternal.removeTicketSyncListener(this);
        TickeosLibraryInternal.removeTicketDownloadListener(this);
        ServerTimeManager.removeListener(this);
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Runs before onCreateView, so updateDownloadProgressViews finds no pager yet and leaves
        // the progress fields unchanged.
        startTicketSync(true, false);
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes the next all-downloads-finished callback skip its notice; see
        // onAllTicketDownloadsFinished.
        this.mSkipDownloadViewUpdate = true;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        // The table must exist before onStart and setupNavigation, both of which query it.
        this.mTicketDataSource = new TicketMetaTable(DatabaseProvider.getInstance(getActivity()));
        ViewGroup rootView = (ViewGroup) layoutInflater.inflate(R.layout.fragment_ticketlist_pager, viewGroup, false);
        this.mTicketPager = (ViewPager) rootView.findViewById(R.id.tickeos_ticketlist_pager);
        this.mPagerAdapter = new TicketListPagerAdapter(getActivity(), getChildFragmentManager());
        // Keeps up to two pages on each side of the current one alive instead of destroying them
        // when off screen.
        this.mTicketPager.setOffscreenPageLimit(2);
        this.mTicketPager.setAdapter(this.mPagerAdapter);
        this.mTicketPager.addOnPageChangeListener(this);
        ViewGroup loginContainer = (ViewGroup) rootView.findViewById(R.id.tickeos_ticketlist_login);
        this.mLoginContainer = loginContainer;
        this.mLoginRegisterButton = (Button) loginContainer.findViewById(R.id.tickeos_ticketlist_login_register);
        this.mLoginRegisterButton.setOnClickListener(this);
        this.mLoginChangeMobShopButton = (Button) this.mLoginContainer.findViewById(R.id.tickeos_ticketlist_login_change_backend);
        this.mValueBuyButton = (Button) this.mLoginContainer.findViewById(R.id.tickeos_ticketlist_voucher_button);
        // The voucher button appears and gets a click listener only for backends with product
        // vouchers enabled.
        if (BackendRegistry.getActiveBackend().isProductVoucherEnabled()) {
            this.mValueBuyButton.setVisibility(View.VISIBLE);
            this.mValueBuyButton.setOnClickListener(this);
        } else {
            this.mValueBuyButton.setVisibility(View.GONE);
        }
        this.mLoginRegisterButton.setOnClickListener(this);
        // The change-backend button is hidden here, although onClick still handles its id.
        this.mLoginChangeMobShopButton.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void setupNavigation() {
        getNavigationController().setTitle(R.string.headline_purchases);
        final Backend backend = BackendRegistry.getActiveBackend();
        // Three buy modes: hidden when purchase is hidden or neither native nor browser purchase
        // is on; browser purchase when it is on, even if native purchase is also on; otherwise
        // native.
        if (backend.isPurchaseHidden() || !(backend.isPurchaseEnabled() || backend.isBrowserPurchaseEnabled())) {
            getNavigationController().hideBuyButton();
        } else if (backend.isBrowserPurchaseEnabled()) {
            getNavigationController().resetButtons();
            getNavigationController().setBuyButton(getString(R.string.button_buy_start), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The URL is fetched at click time from the backend captured when navigation
                    // was set up.
                    String url = backend.getBrowserPurchaseUrl(TicketListPagerFragment.this.getContext());
                    String title = TicketListPagerFragment.this.getString(R.string.headline_product);
                    Fragment fragment = new BrowserPurchaseFragment(url, title);
                    // request code under which the purchase result comes back to this fragment
                    fragment.setTargetFragment(TicketListPagerFragment.this, 7777);
                    TicketListPagerFragment.this.mActivity.getEosFragmentManager().showFragment(fragment, null, 0, null, true, "BrowserPurchaseFragment", -1);
                }
            });
            // With at least one stored ticket, a subtitle for buying more is added under the buy
            // label.
            if (this.mTicketDataSource.loadAllByBackend().size() > 0) {
                getNavigationController().setBuyButtonSubtitle(getString(R.string.button_buy_start_additional));
            }
            getNavigationController().setBuyButtonVisible(true);
        } else {
            getNavigationController().resetButtons();
            getNavigationController().setBuyButton(getString(R.string.button_buy_start), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TrackerRegistry.getTracker().trackButtonEvent(TicketListPagerFragment.this.getString(R.string.tickeos_tracking_ticket_list_button_buy_ticket));
                    // With product favourites the pager variant opens, otherwise the plain product
                    // list; both get origin "direct".
                    if (BackendRegistry.getActiveBackend().isProductFavourites()) {
                        BaseFragment productListPagerFragment = new ProductListPagerFragment();
                        productListPagerFragment.initArguments().putString("origin", "direct");
                        TicketListPagerFragment.this.getEosFragmentManager().showFragment(productListPagerFragment, null, 0, null, true, "ProductListPagerFragment", -1);
                        return;
                    }
                    BaseFragment productListFragment = new ProductListFragment();
                    productListFragment.initArguments().putString("origin", "direct");
                    TicketListPagerFragment.this.getEosFragmentManager().showFragment(productListFragment, null, 0, null, true, "ProductListFragment", -1);
                }
            });
            if (this.mTicketDataSource.loadAllByBackend().size() > 0) {
                getNavigationController().setBuyButtonSubtitle(getString(R.string.button_buy_start_additional));
            }
            getNavigationController().setBuyButtonVisible(true);
        }
        Intent externalAppIntent = TickeosLibraryInternal.getJourneyPlannerIntent();
        // Shows a journey planner button only if the backend asks for it and the library supplies
        // an intent; the early returns skip the final hiding of both buttons.
        if (BackendRegistry.getActiveBackend().isJumpToJourneyPlannerOnPurchaseList() && externalAppIntent != null) {
            getNavigationController().resetButtons();
            getNavigationController().setExternalAppButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The backend flag is read again at click time, so a change of backend after
                    // setup turns the click into a no-op.
                    if (BackendRegistry.getActiveBackend().isJumpToJourneyPlannerOnPurchaseList()) {
                        TicketListPagerFragment.this.startExternalIntent(TickeosLibraryInternal.getJourneyPlannerIntent());
                    }
                }
            });
            // With native purchase on the small button is used, otherwise the full-size one.
            if (BackendRegistry.getActiveBackend().isPurchaseEnabled()) {
                getNavigationController().setExternalAppButtonVisibility(View.GONE);
                getNavigationController().setSmallExternalAppButtonVisibility(View.VISIBLE);
                return;
            } else {
                getNavigationController().setExternalAppButtonVisibility(View.VISIBLE);
                getNavigationController().setSmallExternalAppButtonVisibility(View.GONE);
                return;
            }
        }
        // Without a journey planner intent or flag, both external-app buttons stay hidden.
        getNavigationController().setExternalAppButtonVisibility(View.GONE);
        getNavigationController().setSmallExternalAppButtonVisibility(View.GONE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.ticketlist, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_cart) {
            // When this list was opened from a SummaryFragment, popping back returns to it instead
            // of stacking a second summary.
            if (getTargetFragment() instanceof SummaryFragment) {
                getEosFragmentManager().popBackStack();
            } else {
                startFragment(new SummaryFragment(), "SummaryFragment");
            }
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    @SuppressLint({"ResourceType"})
    public void onPrepareOptionsMenu(Menu menu) {
        // The cart icon appears only with cart support, a valid session and a stored cart holding
        // products or vouchers. Example: a cart with only vouchers is shown, but the quantity
        // badge is left unset.
        final MenuItem cartItem = menu.findItem(R.id.action_cart);
        if (cartItem != null) {
            TransactionCart cartPriceRequestBody = CartContextStorage.getInstance(getContext()).getCartContext().getCartPriceRequestBody();
            if (BackendRegistry.getActiveBackend().isCartEnabled() && SessionManager.isSessionValid(getActivity()) && cartPriceRequestBody != null && (cartPriceRequestBody.getCart().getProducts().size() > 0 || cartPriceRequestBody.getCart().hasVouchers())) {
                View actionView = cartItem.getActionView();
                TextView textView = (TextView) actionView.findViewById(R.id.tickeos_menu_item_cart_quantity);
                if (textView != null && cartPriceRequestBody.getCart().getProducts().size() > 0) {
                    textView.setText(String.valueOf(cartPriceRequestBody.getCart().getProducts().size()));
                    actionView.setContentDescription(getContext().getResources().getQuantityString(R.plurals.tickeos_talkback_cart_menu, cartPriceRequestBody.getCart().getProducts().size(), Integer.valueOf(cartPriceRequestBody.getCart().getProducts().size())));
                }
                // A custom action view does not trigger onOptionsItemSelected by itself, so its
                // clicks are forwarded.
                actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TicketListPagerFragment.this.onOptionsItemSelected(cartItem);
                    }
                });
                cartItem.setVisible(true);
            } else {
                cartItem.setVisible(false);
            }
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onClick(View view) {
        // One listener serves the login, change-backend and voucher buttons, dispatched by view
        // id.
        int id = view.getId();
        if (id == R.id.tickeos_ticketlist_login_register) {
            TrackerRegistry.getTracker().trackButtonEvent(getString(R.string.tickeos_tracking_ticket_list_button_login));
            Backend backend = BackendRegistry.getActiveBackend();
            // Connect login is used when the backend allows it and is not native-only; otherwise
            // the native LoginFragment opens.
            if (!backend.isNativeLoginOnly() && backend.isTConnectEnabled()) {
                loadTConnectServerFromDB();
                return;
            } else {
                getEosFragmentManager().showFragment(new LoginFragment(), null, 0, null, true, "LoginFragment", -1);
                return;
            }
        }
        if (id == R.id.tickeos_ticketlist_login_change_backend) {
            TickeosLibrary.getBackendSelectionDialog(getContext(), true).show();
            return;
        }
        if (id == R.id.tickeos_ticketlist_voucher_button) {
            BaseFragment productVoucherFragment = new ProductVoucherFragment();
            productVoucherFragment.initArguments().putString("origin", "direct");
            // Voucher purchase opens with origin "direct", like the product lists.
            this.mActivity.getEosFragmentManager().showFragment(productVoucherFragment, null, 0, null, true, "ProductFragment", -1);
        }
    }

    @Override
    public void onTicketSyncFinished(boolean result) {
        // After a sync, the progress bar is hidden, the purchase flag is cleared and the items are
        // refreshed, and then a ticket download is started if one is allowed.
        updateDownloadProgressViews();
        updateProgressBar(false, "");
        this.mUpdateAfterPurchase = false;
        refreshItems();
        startSyncIfNeeded();
    }

    @Override
    public void onTicketSyncFailed(HttpResponseStatus httpResponseStatus) {
        // A null status is only logged; the progress bar is still hidden.
        if (httpResponseStatus == null) {
            LogCat.w(TICKETLIST_TAG, "onTicketSyncFailed status is null");
        }
        updateDownloadProgressViews();
        updateProgressBar(false, "");
        // Only a sync after a purchase reports its failure. The dialog cannot be cancelled, and
        // the flag is cleared only by its button, so further failures before then show more
        // dialogs.
        if (this.mUpdateAfterPurchase) {
            String title = getActivity().getString(R.string.error_network_unreachable_title);
            String message = getActivity().getString(R.string.error_network_sync_after_buy_tiemout_failed);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(R.string.dialog_set, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    TicketListPagerFragment.this.mUpdateAfterPurchase = false;
                    dialogInterface.dismiss();
                }
            });
            builder.setCancelable(false);
            builder.create().show();
            TrackerRegistry.getTracker().trackErrorEvent("global", getString(R.string.error_network_sync_after_buy_tiemout_failed));
        }
    }

    @Override
    public void onTicketMetaDownloadStopped() {
        // A stopped download can change item update times, so the refresh timer is recomputed.
        updateDownloadProgressViews();
        updateProgressBar(false, "");
        scheduleNextRefresh();
    }

    @Override
    public void onTicketMetaDownloadStarted(int count) {
        updateDownloadProgressViews();
        updateProgressBar(true, "");
    }

    @Override
    public void onTicketMetaDownloadFailed(HttpResponseStatus httpResponseStatus, List<String> list) {
    }

    @Override
    public void onTicketMetaDownloadFinished(List<String> list) {
        refreshItems();
    }

    @Override
    public void onTicketDownloadStarted(String ticket) {
    }

    @Override
    public void onTicketDownloadFailed(String ticket, int errorCode) {
        // Each single ticket failure shows the download status notice on this fragment's view.
        DownloadStatusNotifier.show(getView());
    }

    @Override
    public void onTicketDownloadFinished(String ticket) {
    }

    @Override
    public void onAllTicketDownloadsFinished() {
        // Consumes the flag set in onResume; later completions show the notice.
        if (this.mSkipDownloadViewUpdate) {
            this.mSkipDownloadViewUpdate = false;
        } else {
            DownloadStatusNotifier.show(getView());
        }
    }

    @Override
    public boolean isAuthenticationRequired() {
        return false;
    }

    @Override
    public void onServerTimeChanged(long time) {
        // Server time changes while the fragment is not resumed are ignored; onStart then
        // schedules a refresh with the current time.
        if (isResumed()) {
            refreshItems();
        }
    }

    /**
     * Copies the intent so the backend extra does not change the caller's instance; returns false
     * for a null intent or when no activity can handle it.
     */
    protected boolean startExternalIntent(Intent intent) {
        boolean started = false;
        if (intent != null) {
            Intent intent2 = new Intent(intent);
            intent2.putExtra("de.rendavia.mticket.TickeosLibrary.BACKEND", BackendRegistry.getActiveBackend().getIdentifier());
            try {
                startActivity(intent2);
                started = true;
            } catch (ActivityNotFoundException e) {
                LogCat.stackTrace(TICKETLIST_TAG, e);
            }
        }
        return started;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        String string;
        // Maps the page back to its tab so that stored state uses tab ids, not positions.
        TicketListTabId tabId = this.mPagerAdapter.getTab(position);
        if (tabId != this.mTabId) {
            this.mTabId = tabId;
            // Ordinals 0, 1 and 2 map to the valid, credit and history tracking labels; any other
            // ordinal returns early, after mTabId is updated but before tracking and saving.
            int ordinal = tabId.ordinal();
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        return;
                    }
                    string = getString(R.string.tickeos_tracking_ticket_list_button_history);
                } else {
                    string = getString(R.string.tickeos_tracking_ticket_list_button_credit);
                }
            } else {
                string = getString(R.string.tickeos_tracking_ticket_list_button_valid);
            }
            TrackerRegistry.getTracker().trackButtonEvent(string);
            // Writing the tab into the arguments makes a later onStart reopen on it, ahead of the
            // stored preference.
            Bundle arguments = getArguments();
            arguments.putInt("de.rendavia.mticket.TickeosLibrary.TICKETLIST_TAB", this.mTabId.toInt());
            setArguments(arguments);
        }
    }
}
