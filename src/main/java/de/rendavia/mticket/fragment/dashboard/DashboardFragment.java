/*
 * Runs the app's home dashboard: a pull-to-refresh screen with valid tickets, personal top
 * sellers, customer credits, all products and optional link, voucher, journey-planner, favourites
 * and web-product entries, each drawn into its own panel. Lifecycle methods start ticket and
 * product syncs and background load tasks that take this fragment as their listener, so results
 * come back through the listener callbacks, which store the data and rebuild the matching panel.
 * The two sync flags feed updateProgressState, which drives the progress bar and refresh spinner.
 * Listeners are registered in onStart and removed in onStop, and a Timer redraws tickets when the
 * earliest valid one expires.
 */
package de.rendavia.mticket.fragment.dashboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.rendavia.mticket.BaseInlineMessageFragment;
import de.rendavia.mticket.CartHelper;
import de.rendavia.mticket.ErrorDialogFactory;
import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.TickeosLibrary;
import de.rendavia.mticket.TickeosLibraryLoginEventListener;
import de.rendavia.mticket.TickeosLibraryProductSyncEventListener;
import de.rendavia.mticket.TickeosLibraryTicketDownloadEventListener;
import de.rendavia.mticket.TickeosLibraryTicketSyncEventListener;
import de.rendavia.mticket.buyticket.product.ExternalProductFragment;
import de.rendavia.mticket.buyticket.product.ProductFragment;
import de.rendavia.mticket.buyticket.productlist.ProductListListener;
import de.rendavia.mticket.buyticket.productlist.ProductListLoadTask;
import de.rendavia.mticket.catalog.credit.CreditEntry;
import de.rendavia.mticket.catalog.product.ProductInfo;
import de.rendavia.mticket.catalog.product.ProductSelection;
import de.rendavia.mticket.catalog.product.TopSellerItem;
import de.rendavia.mticket.catalog.product.list.CategoryListEntry;
import de.rendavia.mticket.catalog.product.list.Product;
import de.rendavia.mticket.catalog.product.list.ProductEntriesListener;
import de.rendavia.mticket.catalog.product.list.ProductFilter;
import de.rendavia.mticket.catalog.product.list.ProductListEntry;
import de.rendavia.mticket.catalog.product.list.PurchasableProductsTask;
import de.rendavia.mticket.catalog.product.list.category.ProductCategory;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.common.TimeUtils;
import de.rendavia.mticket.config.AppConfig;
import de.rendavia.mticket.dashboard.data.AccountStateListener;
import de.rendavia.mticket.dashboard.data.CreditLoadTask;
import de.rendavia.mticket.dashboard.data.CustomerCreditsListener;
import de.rendavia.mticket.dashboard.data.CustomerCreditsTask;
import de.rendavia.mticket.dashboard.data.DashboardDataListener;
import de.rendavia.mticket.dashboard.data.LoginStateTask;
import de.rendavia.mticket.dashboard.data.ProductCallback;
import de.rendavia.mticket.dashboard.data.ProductSelectionListener;
import de.rendavia.mticket.dashboard.data.ProductStateListener;
import de.rendavia.mticket.dashboard.data.TicketCreditTask;
import de.rendavia.mticket.dashboard.data.TicketListTask;
import de.rendavia.mticket.dashboard.data.TicketMetaListener;
import de.rendavia.mticket.dashboard.data.TicketReloadTask;
import de.rendavia.mticket.dashboard.data.UnexpiredTicketsTask;
import de.rendavia.mticket.fragment.receipt.ReceiptFragment;
import de.rendavia.mticket.fragment.ticketlist.TicketListCallback;
import de.rendavia.mticket.fragment.ticketlist.TicketListTabId;
import de.rendavia.mticket.fragment.ticketlist.TicketRowBinder;
import de.rendavia.mticket.fragment.ticketlist.TicketRowHolder;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.model.ticket.product.ExternalProduct;
import de.rendavia.mticket.model.ticket.product.TickeosProduct;
import de.rendavia.mticket.model.ticket.state.TicketState;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.rendavia.mticket.services.sync.manifest.ManifestSyncService;
import de.rendavia.mticket.services.sync.tickets.TicketSyncService;
import de.rendavia.mticket.session.SessionHelper;
import de.rendavia.mticket.sync.ActivityRegistry;
import de.rendavia.mticket.ticket.TicketEventListener;
import de.rendavia.mticket.ticket.TicketStore;
import de.rendavia.mticket.tracking.TrackingManager;
import de.rendavia.mticket.update.ContentUpdateNotifier;
import de.rendavia.mticket.util.CartUtils;
import de.rendavia.mticket.util.LocaleUtils;
import de.rendavia.mticket.view.buttons.ThemeButton;
import de.tickeos.mobile.android.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as listener for library sync, download and login events, for its own data-loading tasks and
 * for ticket-row callbacks, so every result lands in one of the override methods below and is
 * turned into views here.
 */
public class DashboardFragment extends BaseInlineMessageFragment
        implements TickeosLibraryTicketSyncEventListener, TickeosLibraryTicketDownloadEventListener,
        TickeosLibraryLoginEventListener, TickeosLibraryProductSyncEventListener, ProductListListener, DashboardDataListener,
        CustomerCreditsListener, SwipeRefreshLayout.OnRefreshListener, ProductEntriesListener, ProductSelectionListener,
        AccountStateListener, ProductCallback, TicketMetaListener, ProductStateListener, TicketListCallback,
        TicketEventListener {

    private static final SimpleDateFormat iso8601Format =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.GERMANY);

    /**
     * Holds the tickets currently drawn in the ticket panel; setTicketList replaces its contents
     * in place rather than swapping the reference, so the list object itself is never null.
     */
    private List<BaseTicketMeta> ticketList = new ArrayList<>();
    private FrameLayout ticketListPanel;
    private FrameLayout emptyTicketListPanel;
    private FrameLayout topSellerPanel;
    private FrameLayout allProductsPanel;
    private FrameLayout webviewProductsPanel;
    private FrameLayout creditsPanel;
    private FrameLayout favouritesPanel;
    private FrameLayout oldProductsPanel;
    private ThemeButton showTicketListButton;
    private Button voucherButton;
    private Button journeyPlannerButton;
    private View emptyProductView;
    private SwipeRefreshLayout refreshLayout;
    private CardView linkPanel;
    /**
     * At most one pending expiry timer exists, because scheduleExpiryRefresh cancels the previous
     * one before creating a new one.
     */
    private Timer expiryTimer;
    /**
     * Product list from the last setProductList call; openProductPurchase and showCustomerCredits
     * check products against it to decide whether they can be bought.
     */
    private List<Product> productList;

    /**
     * Holds the ProductListLoadTask started by startProductListLoad; it is cancelled before a new
     * load and when the view or fragment is destroyed.
     */
    private AsyncTask<?, ?, ?> syncTaskHolder;
    /**
     * Together with ticketSyncRunning this decides in updateProgressState whether the progress bar
     * and refresh spinner are shown.
     */
    private boolean productSyncRunning = false;
    private boolean ticketSyncRunning = false;
    /**
     * Cleared when a ticket sync finishes; while it is set, onResume forces a new ticket sync with
     * the login check.
     */
    private boolean pendingSyncRequest;

    private AsyncTask<?, ?, ?> downloadTask;
    private AsyncTask<?, ?, ?> ticketMetaTask;
    private AsyncTask<?, ?, ?> ticketRefreshTask;
    private AsyncTask<?, ?, ?> customerCreditsTask;
    private AsyncTask<?, ?, ?> loginTask;
    /**
     * Typed as CreditLoadTask rather than a generic AsyncTask so loadCreditsTask can ask isLoading
     * and skip starting a second load.
     */
    private CreditLoadTask creditLoadTask;
    private AsyncTask<?, ?, ?> creditsTask;

    /**
     * Credit entries from the last non-empty setCustomerCredits call; showCustomerCredits draws
     * one row per entry, paired with the products the credit task returns.
     */
    private List<CreditEntry> customerCredits = new ArrayList<>();

    /**
     * When set, a failed ticket sync shows a blocking error dialog, and onVisibilityChanged forces
     * a ticket sync even when no sync is due.
     */
    private boolean syncAfterBuy;
    /**
     * Set from onVisibilityChanged; while true, requestTicketSync starts a sync even if
     * SessionHelper does not report a login.
     */
    private boolean loggedInFlag;

    /**
     * Finds the next moment the ticket list changes by itself: it starts at one day from now and
     * lowers the time to the end of any ticket that is currently valid. Example: with tickets
     * ending in 3 h and 10 h, the timer fires in 3 h; with no valid tickets it fires in 24 h.
     */
    private void scheduleExpiryRefresh() {
        if (expiryTimer != null) {
            expiryTimer.cancel();
        }
        // A cancelled Timer cannot take new tasks, so a fresh instance is needed on every call.
        expiryTimer = new Timer();
        Calendar calendar = TimeUtils.getCalendar();
        calendar.add(Calendar.DATE, 1);
        Date next = new Date(calendar.getTimeInMillis());

        Context context = getContext();
        List<BaseTicketMeta> ticketList = this.ticketList;
        // Null entries are skipped, and only valid tickets count, because an already expired
        // ticket's end is in the past and would make the timer fire at once.
        for (BaseTicketMeta ticketMeta : ticketList) {
            if (ticketMeta != null) {
                TicketState ticketState = ticketMeta.getTicketState(context, 0);
                if (ticketState.isValid()) {
                    if (ticketState.getEnd().before(next)) {
                        next = ticketState.getEnd();
                    }
                }
            }
        }
        // Scheduling is skipped when the chosen time is not in the future, which prevents an
        // endless fire-and-reschedule loop.
        if (next.after(TimeUtils.getNow())) {
            expiryTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Timer tasks run on the timer's own background thread; the fragment may have
                    // been detached by then, so nothing happens without an activity.
                    if (getActivity() == null) {
                        return;
                    }
                    // View work has to run on the UI thread; after redrawing, the method
                    // reschedules itself so the next expiry is tracked as well.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            reloadDashboardData();
                            updateTicketViews();
                            scheduleExpiryRefresh();
                        }
                    });
                }
            }, next);
        }
    }

    /**
     * Rebuilds the all-products panel from scratch: each CategoryListEntry becomes a category row
     * and each ProductListEntry a product row with name, description and optional price, and each
     * row gets a click listener that opens the category or product. Entries of any other type are
     * ignored.
     */
    private void populateAllProducts(final List<Product> list) {
        if (getActivity() == null) {
            return;
        }
        // In webview product mode the product list is offered through the separate webview entry
        // built in onResume, so this panel stays hidden and only the empty hint is removed.
        if (AppConfig.getInstance().isProductWebviewEnabled()) {
            if (emptyProductView != null) {
                emptyProductView.setVisibility(View.GONE);
            }
            return;
        }
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Old rows are removed first so repeated calls do not stack duplicate sections.
        allProductsPanel.setVisibility(View.VISIBLE);
        emptyProductView.setVisibility(View.GONE);
        allProductsPanel.removeAllViews();

        // Views get generated ids so that several inflated copies of the same row layout do not
        // share one id inside the panel.
        ViewGroup productSection =
                addSectionBlock(allProductsPanel, getString(R.string.tickeos_dashboard_headline_all_products), true);
        productSection.setId(View.generateViewId());

        for (Product entry : list) {
            if (entry instanceof CategoryListEntry) {
                final ProductCategory category = ((CategoryListEntry) entry).getCategory();

                LinearLayout rowAreaLayout = (LinearLayout) layoutInflater.inflate(
                        R.layout.fragment_productlist_category_row_button, productSection, false);
                rowAreaLayout.setId(View.generateViewId());
                productSection.addView(rowAreaLayout);

                TextView productName = (TextView) rowAreaLayout.findViewById(R.id.tickeos_product_list_entry_name);

                TextView categoryName = (TextView) rowAreaLayout.findViewById(R.id.tickeos_category_discription_text);

                // The category description line is only shown when non-null and non-empty;
                // otherwise it keeps the visibility set in the row layout.
                if (category.getDescription()!= null && !category.getDescription().equals("")) {
                    categoryName.setVisibility(View.VISIBLE);
                    categoryName.setText(category.getDescription());
                }
                productName.setText(category.getName());

                rowAreaLayout.setOnClickListener(new CategoryClickListener(this, category));
            } else if (entry instanceof ProductListEntry) {
                final ProductListEntry productWrapper = (ProductListEntry) entry;
                final ProductInfo item = productWrapper.getProduct();

                LinearLayout rowAreaLayout = (LinearLayout) layoutInflater.inflate(R.layout.fragment_productlist_row,
                        productSection, false);
                rowAreaLayout.setId(View.generateViewId());
                productSection.addView(rowAreaLayout);

                TextView productName = rowAreaLayout.findViewById(R.id.tickeos_product_list_entry_name);
                TextView productDescription = rowAreaLayout.findViewById(R.id.tickeos_product_list_entry_description);
                TextView productPrice = rowAreaLayout.findViewById(R.id.tickeos_product_list_entry_price);

                productName.setText(item.getName());
                // Description priority is HTML description first, then short description, else the
                // description view is hidden; HTML is rendered through Html.fromHtml.
                if (item.getHtmlDescription() != null && !item.getHtmlDescription().isEmpty()) {
                    productDescription.setText(Html.fromHtml(item.getHtmlDescription()));
                } else if (item.getShortDescription() != null && !item.getShortDescription().isEmpty()) {
                    productDescription.setText(item.getShortDescription());
                } else {
                    productDescription.setVisibility(View.GONE);
                }

                // The "starting at" price is shown only when price display is enabled and both
                // price and currency exist; otherwise the view is cleared and hidden.
                if (AppConfig.getInstance().isPriceDisplayEnabled() && item.getStartingPrice() != null
                        && item.getCurrency() != null) {
                    String priceSingle = CartHelper.formatPrice(item.getStartingPrice(), item.getCurrency());
                    productPrice.setText(getContext().getString(R.string.tickeos_product_price_starting, priceSingle));
                } else {
                    productPrice.setText("");
                    productPrice.setVisibility(View.GONE);
                }

                // The listener keeps the whole list entry rather than only the product info, so
                // the click handler gets the same wrapper object the list supplied.
                rowAreaLayout.setOnClickListener(new ProductClickListener(this, productWrapper));
            }
        }
    }

    /**
     * Starts a TicketListTask for the dashboard; any earlier one is cancelled first so only the
     * newest result is expected. Without a context nothing is started.
     */
    private void reloadDashboardData() {
        // cancel(true) also interrupts a running background step, and an AsyncTask that was
        // cancelled does not call onPostExecute.
        if (ticketMetaTask != null) {
            ticketMetaTask.cancel(true);
        }
        if (getContext() != null) {
            ticketMetaTask = new TicketListTask(this, getContext().getApplicationContext(), 1).execute();
        }
    }

    /**
     * The link card stays in its layout-defined state unless the config enables it; a click then
     * opens the configured link.
     */
    private void setupLinkPanel() {
        if (AppConfig.getInstance().isDashboardLinkEnabled()) {
            linkPanel.setVisibility(View.VISIBLE);
            linkPanel.setOnClickListener(this::onLinkClicked);
        }
    }

    /**
     * Starts a credit load only when the feature is on and no previous load is still running, so
     * repeated triggers from sync callbacks and logout do not pile up tasks.
     */
    private void loadCreditsTask() {
        if (AppConfig.getInstance().isCreditLoadEnabled()) {
            if (creditLoadTask == null || !creditLoadTask.isLoading()) {
                if (getContext() != null) {
                    creditLoadTask = new CreditLoadTask(this, getContext());
                    creditLoadTask.execute();
                }
            }
        }
    }

    /**
     * Rebuilds the ticket section from ticketList, then starts UnexpiredTicketsTask, redraws the
     * expired-tickets entry and, when no ticket sync is running, starts a PurchasableProductsTask.
     * It runs after every change to ticket data, so each step here rebuilds its panel completely.
     */
    private void updateTicketViews() {
        if (getContext() == null) {
            return;
        }

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());

        // An empty list swaps in the empty-state panel instead of drawing an empty section.
        if (this.ticketList.isEmpty()) {
            ticketListPanel.setVisibility(View.GONE);
            emptyTicketListPanel.setVisibility(View.VISIBLE);
        } else {
            emptyTicketListPanel.setVisibility(View.GONE);
            ticketListPanel.setVisibility(View.VISIBLE);
            // Clearing before addSectionBlock means the section is inflated anew instead of
            // reusing a stale one with old rows.
            this.ticketListPanel.removeAllViews();

            ViewGroup ticketSection =
                    addSectionBlock(this.ticketListPanel, getString(R.string.tickeos_dashboard_headline_valid_tickets), false);
            ticketSection.setId(View.generateViewId());

            // Each ticket gets its own inflated row, which TicketRowBinder fills, passing this
            // fragment as the row's callback and the tracking label for list taps.
            for (BaseTicketMeta ticketMeta : this.ticketList) {
                LogCat.v("DashboardFragment", "updateTicketViews ticketMeta=" + ticketMeta);

                View rowAreaLayout = layoutInflater.inflate(
                        R.layout.fragment_ticketlist_row, ticketSection, false);
                rowAreaLayout.setId(View.generateViewId());
                ticketSection.addView(rowAreaLayout);

                TicketRowHolder rowHolder = TicketRowBinder.createViewHolder(rowAreaLayout, this);
                TicketRowBinder.bind(getContext(), rowHolder, ticketMeta,
                        getString(R.string.tickeos_tracking_dashboard_listitem_ticket), this);
            }
        }

        // The unexpired-ticket count is reloaded after each redraw; its listener callback decides
        // whether the "show all tickets" button is visible.
        if (ticketRefreshTask != null){
            ticketRefreshTask.cancel(true);
        }
        if (getContext() != null) {
            ticketRefreshTask = new UnexpiredTicketsTask(this, getContext().getApplicationContext()).execute();
        }

        // The expired-tickets entry is drawn on every call, whether or not there are valid
        // tickets.
        this.oldProductsPanel.removeAllViews();
        ViewGroup productSection = addSectionBlock(this.oldProductsPanel, null, true);
        productSection.setId(View.generateViewId());

        LinearLayout rowAreaLayout = (LinearLayout) layoutInflater.inflate(
                R.layout.fragment_productlist_category_row_button, productSection, false);
        rowAreaLayout.setId(View.generateViewId());
        productSection.addView(rowAreaLayout);

        TextView itemName = (TextView) rowAreaLayout.findViewById(R.id.tickeos_product_list_entry_name);

        itemName.setText(getString(R.string.tickoes_dashboard_show_expired_tickets));

        // Tapping the row logs a tracking event and opens the ticket list screen on its expired
        // tab.
        rowAreaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackingManager.getInstance().trackButtonEvent(
                        getString(R.string.tickeos_tracking_dashboard_button_expired));
                TickeosLibrary.showTicketListScreen(getActivity(), TicketListTabId.EXPIRED);
            }
        });


        // The purchasable-products check is only started while no ticket sync runs; without an
        // activity it counts as not running, so the task is still started.
        boolean syncRunning = getActivity() != null && TicketSyncService.isRunning(getActivity().getApplicationContext());
        if (!syncRunning) {
            new PurchasableProductsTask(this, getContext()).execute();
        }
    }

    /**
     * Stores the list before the activity check so openProductPurchase and credit rows can use it
     * even if the view is gone. Credits are then reloaded only when the feature is enabled and a
     * user is logged in; otherwise the credits panel is hidden.
     */
    @Override
    public void setProductList(List<Product> list) {
        this.productList = list;
        if (getActivity() == null) {
            return;
        }
        if (!AppConfig.getInstance().isCustomerCreditEnabled()) {
            return;
        }
        // Any running credits task is cancelled before a new one starts, so only the newest
        // request is expected to deliver credits.
        if (SessionHelper.isLoggedIn(getContext())) {
            if (customerCreditsTask != null) {
                customerCreditsTask.cancel(true);
            }
            if (getContext() != null) {
                customerCreditsTask = new CustomerCreditsTask(this, getContext().getApplicationContext()).execute();
            }
        } else {
            this.creditsPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Copies into the existing list instead of keeping the caller's list, so later changes by the
     * caller do not affect the drawn tickets.
     */
    public void setTicketList(List<BaseTicketMeta> list) {
        ticketList.clear();
        ticketList.addAll(list);
        updateTicketViews();
    }

    /**
     * All downloads are done: the ticket-sync flag is cleared for the progress bar, the expiry
     * timer is recomputed for the new tickets and credits are reloaded.
     */
    @Override
    public void onAllTicketDownloadsFinished() {
        ticketSyncRunning = false;
        updateProgressState("");
        scheduleExpiryRefresh();
        loadCreditsTask();
    }

    /**
     * Kicks off a forced ticket sync (only when logged in) and a product sync as soon as the
     * fragment is created, so both may already run when the view appears.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestTicketSync returns the previous flag value when no user is logged in, so the flag
        // only turns true when a sync was really started.
        ticketSyncRunning = requestTicketSync(true, false);
        // The return value of startProductSync is kept as the product-sync flag so the spinner
        // shows from the start.
        productSyncRunning = ActivityRegistry.startProductSync(getActivity(), false, true);
        updateProgressState("");
        productSyncRunning = productSyncRunning;
        setHasOptionsMenu(true);
    }

    /**
     * The dashboard menu resource is inflated before the superclass adds its own entries.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.dashboard, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Inflates the dashboard layout, keeps references to every panel and button, and hides nearly
     * all of them; they become visible later when their data arrives or when onResume finds the
     * matching feature enabled.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);

        // The empty-state panel is the one looked up by the "_bg" id.
        this.ticketListPanel = (FrameLayout) rootView.findViewById(R.id.ticket_list_panel);
        this.emptyTicketListPanel = (FrameLayout) rootView.findViewById(R.id.ticket_list_panel_bg);
        this.showTicketListButton = (ThemeButton) rootView.findViewById(R.id.tickeos_show_ticketlist);
        this.showTicketListButton.setVisibility(View.GONE);
        this.creditsPanel = (FrameLayout) rootView.findViewById(R.id.credits_panel);
        creditsPanel.setVisibility(View.GONE);
        this.topSellerPanel = (FrameLayout) rootView.findViewById(R.id.personal_top_seller_panel);
        topSellerPanel.setVisibility(View.GONE);
        this.allProductsPanel = (FrameLayout) rootView.findViewById(R.id.all_products_panel);
        allProductsPanel.setVisibility(View.GONE);
        this.emptyProductView = rootView.findViewById(R.id.empty_product_list);
        emptyProductView.setVisibility(View.GONE);
        this.webviewProductsPanel = (FrameLayout) rootView.findViewById(R.id.webview_products_panel);
        webviewProductsPanel.setVisibility(View.GONE);
        this.favouritesPanel = (FrameLayout) rootView.findViewById(R.id.favourites_panel);
        favouritesPanel.setVisibility(View.GONE);
        this.oldProductsPanel = (FrameLayout) rootView.findViewById(R.id.old_products_panel);
        this.voucherButton = (Button) rootView.findViewById(R.id.tickeos_dashboard_voucher_button);
        voucherButton.setVisibility(View.GONE);
        this.journeyPlannerButton = (Button) rootView.findViewById(R.id.tickeos_dashboard_journey_planner_button);
        journeyPlannerButton.setVisibility(View.GONE);

        // These progress views are inherited fields from the base fragment and must be assigned
        // here before updateProgressBar can show anything.
        mProgressbarHorizontal = (RelativeLayout) rootView.findViewById(R.id.progressbar_horizontal);
        mProgressbarText = (TextView) rootView.findViewById(R.id.progressbar_text);

        this.linkPanel = (CardView) rootView.findViewById(R.id.dashboard_link_panel);

        // The fragment is the refresh listener, so a pull gesture calls onRefresh.
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.dashboard_pull_to_refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(
                CartUtils.getThemeColor(getContext(), R.attr.tickeos_primary_color));

        // Runs after linkPanel is assigned, because setupLinkPanel uses it directly.
        setupLinkPanel();

        // The primary theme color is resolved from the current theme, and its raw data is used as
        // the spinner color.
        if (getContext() != null) {
            TypedValue typedValue = new TypedValue();
            getContext().getTheme().resolveAttribute(R.attr.tickeos_primary_color, typedValue, true);
            int color = typedValue.data;
            refreshLayout.setColorSchemeColors(color);
        }

        return rootView;
    }

    /**
     * Cancels the product list load before the superclass tears the fragment down, so a cancelled
     * task does not deliver into a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        if (syncTaskHolder != null) {
            syncTaskHolder.cancel(true);
        }
        super.onDestroy();
    }

    /**
     * The product list load is also cancelled when only the view is destroyed, since its result
     * would rebuild panels that no longer exist.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (syncTaskHolder != null) {
            syncTaskHolder.cancel(true);
        }
    }

    /**
     * On failure the empty-product hint is shown and the product flag is cleared so the progress
     * indicator can stop.
     */
    @Override
    public void onProductSyncFailed(int status) {
        if (emptyProductView != null) {
            emptyProductView.setVisibility(View.VISIBLE);
        }
        // An empty list rebuilds the all-products section with its heading and no rows.
        populateAllProducts(new ArrayList<Product>());
        productSyncRunning = false;
        updateProgressState("");
    }

    /**
     * After a successful product sync the new product list still has to be read, so a list load is
     * started; its result comes back through the product-list callbacks.
     */
    @Override
    public void onProductSyncFinished() {
        // The empty hint is shown until populateAllProducts replaces it with real rows.
        if (emptyProductView != null) {
            emptyProductView.setVisibility(View.VISIBLE);
        }
        startProductListLoad();
        productSyncRunning = false;
        updateProgressState("");
    }

    /**
     * Pull-to-refresh requests a ticket sync that is not forced but checks login state, and
     * restarts the product sync; the product flag keeps the spinner visible until a product
     * callback clears it.
     */
    @Override
    public void onRefresh() {
        requestTicketSync(false, true);
        productSyncRunning = ActivityRegistry.startProductSync(getActivity(), false, true);
        updateProgressState("");
    }

    /**
     * Brings the dashboard back up to date each time it returns to the front: catches up a pending
     * sync, reloads tickets, and rebuilds the optional voucher, journey-planner, favourites and
     * webview entries from the current config.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The voucher label is reset from resources on every resume.
        voucherButton.setText(getContext().getString(R.string.button_product_voucher_button));

        // A sync request left pending is now run as forced with the login check.
        if (pendingSyncRequest) {
            requestTicketSync(true, true);
        }
        // The ticket data is reloaded and the current list redrawn at once, so the screen is not
        // empty while the task runs.
        reloadDashboardData();
        updateTicketViews();

        // Buttons are only turned visible here; the visibility is never reset to GONE in this
        // method, so a button stays shown once a feature was enabled.
        if (AppConfig.getInstance().isVoucherEnabled()) {
            voucherButton.setVisibility(View.VISIBLE);
            voucherButton.setOnClickListener(new VoucherClickListener(this));
        }
        // The journey planner button needs both the config flag and an available intent from
        // ActivityRegistry.
        Intent journeyPlannerIntent = ActivityRegistry.getJourneyPlannerIntent();
        if (AppConfig.getInstance().isJourneyPlannerEnabled() && journeyPlannerIntent != null) {
            journeyPlannerButton.setVisibility(View.VISIBLE);
            journeyPlannerButton.setOnClickListener(new JourneyPlannerClickListener(this));
        }
        // The favourites entry is a single rebuilt row that opens favourites when tapped; clearing
        // the panel first avoids adding another row on every resume.
        if (AppConfig.getInstance().isFavouritesEnabled()) {
            favouritesPanel.setVisibility(View.VISIBLE);

            this.favouritesPanel.removeAllViews();
            LayoutInflater layoutInflater = LayoutInflater.from(this.getContext());
            ViewGroup favouritesSection = addSectionBlock(this.favouritesPanel, null, true);
            favouritesSection.setId(View.generateViewId());

            LinearLayout rowAreaLayout = (LinearLayout) layoutInflater.inflate(
                    R.layout.fragment_productlist_category_row_button, favouritesSection, false);
            rowAreaLayout.setId(View.generateViewId());
            favouritesSection.addView(rowAreaLayout);

            TextView itemName = (TextView) rowAreaLayout.findViewById(R.id.tickeos_product_list_entry_name);

            itemName.setText(getString(R.string.tickoes_dashboard_favourites));

            rowAreaLayout.setOnClickListener(new FavouritesClickListener(this));
        }
        // In webview product mode a single row replaces the native product list, matching the
        // early return in populateAllProducts.
        if (AppConfig.getInstance().isProductWebviewEnabled()) {
            webviewProductsPanel.setVisibility(View.VISIBLE);

            this.webviewProductsPanel.removeAllViews();
            LayoutInflater layoutInflater = LayoutInflater.from(this.getContext());
            ViewGroup productsSection = addSectionBlock(this.webviewProductsPanel, null, true);
            productsSection.setId(View.generateViewId());

            LinearLayout rowAreaLayout = (LinearLayout) layoutInflater.inflate(
                    R.layout.fragment_productlist_category_row_button, productsSection, false);
            rowAreaLayout.setId(View.generateViewId());
            productsSection.addView(rowAreaLayout);

            TextView itemName = (TextView) rowAreaLayout.findViewById(R.id.tickeos_product_list_entry_name);

            itemName.setText(getString(R.string.tickoes_dashboard_products_webview));

            // The row divider is hidden for this single-entry section.
            View separator = rowAreaLayout.findViewById(R.id.tickeos_divider);
            separator.setVisibility(View.GONE);

            rowAreaLayout.setOnClickListener(new WebviewProductsClickListener(this));
        }
        // The context is cast to Activity for page tracking, which assumes the fragment is hosted
        // directly by an activity.
        TrackingManager.getInstance().trackPageEvent((Activity) getContext(), getString(R.string.tickeos_tracking_view_dashboard));
    }

    /**
     * Reads the real running state of both sync services, since syncs may have started or ended
     * while the fragment was stopped, then registers for login and sync events and starts a
     * login-state check.
     */
    @Override
    public void onStart() {
        super.onStart();
        ticketSyncRunning = TicketSyncService.isRunning(this.getContext());
        productSyncRunning = ManifestSyncService.isRunning(this.getContext());
        // The same object is registered under three listener types, and the casts choose which
        // addSyncListener overload is called; onStop removes the same three.
        TickeosLibrary.addLoginEventListener(this);
        ActivityRegistry.addSyncListener((TickeosLibraryTicketSyncEventListener) DashboardFragment.this);
        ActivityRegistry.addSyncListener((TickeosLibraryTicketDownloadEventListener) DashboardFragment.this);
        ActivityRegistry.addSyncListener((TickeosLibraryProductSyncEventListener) DashboardFragment.this);

        // An earlier login-state task is cancelled so only one check is in flight.
        if (loginTask != null) {
            loginTask.cancel(true);
        }
        if (getContext() != null) {
            loginTask = new LoginStateTask(this, getContext().getApplicationContext()).execute();
        }

        updateProgressState("");
    }

    /**
     * Listeners are removed before super.onStop so no sync callback reaches the fragment while it
     * is stopped.
     */
    @Override
    public void onStop() {
        TickeosLibrary.removeLoginEventListener(this);
        ActivityRegistry.removeSyncListener((TickeosLibraryTicketSyncEventListener) DashboardFragment.this);
        ActivityRegistry.removeSyncListener((TickeosLibraryTicketDownloadEventListener) DashboardFragment.this);
        ActivityRegistry.removeSyncListener((TickeosLibraryProductSyncEventListener) DashboardFragment.this);
        super.onStop();
    }

    /**
     * Marks the ticket with this purchase id as failed so its row shows the error, then clears the
     * ticket-sync flag.
     */
    @Override
    public void onTicketDownloadFailed(String purchaseId, int responseStatus) {
        // Only the first ticket with a matching purchase id is updated and redrawn; if none
        // matches, only the flag changes.
        for (BaseTicketMeta ticketMeta : this.ticketList) {
            if (!ticketMeta.getPurchaseId().equals(purchaseId)) {
                continue;
            }
            ticketMeta.setTemplate(false);
            ticketMeta.setLoading(false);
            ticketMeta.setDownloadError(true);
            updateTicketViews();
            break;
        }
        ticketSyncRunning = false;
        updateProgressState("");
    }

    /**
     * A finished download reloads just that ticket's data through TicketReloadTask; a null
     * purchase id skips the reload but still notifies about the change.
     */
    @Override
    public void onTicketDownloadFinished(String purchaseId) {
        if (purchaseId != null) {
            if (downloadTask != null) {
                downloadTask.cancel(true);
            }
            if (getContext() != null) {
                downloadTask = new TicketReloadTask(this, getContext().getApplicationContext(), purchaseId).execute();
            }
        }
        // Tells other screens that the ticket data has changed.
        ContentUpdateNotifier.notifyTicketsChanged(getContext());
    }

    /**
     * Switches the matching ticket row into its loading state and clears any earlier error; only
     * the first match is updated.
     */
    @Override
    public void onTicketDownloadStarted(String purchaseId) {
        for (BaseTicketMeta ticketMeta : this.ticketList) {
            if (!ticketMeta.getPurchaseId().equals(purchaseId)) {
                continue;
            }
            ticketMeta.setTemplate(false);
            ticketMeta.setLoading(true);
            ticketMeta.setDownloadError(false);
            updateTicketViews();
            break;
        }
    }

    @Override
    public void onTicketMetaDownloadFailed(HttpResponseStatus responseStatus, List<String> errorKeys) {

    }

    /**
     * A finished metadata download only redraws the current list; fresh data comes through the
     * other callbacks.
     */
    @Override
    public void onTicketMetaDownloadFinished(List<String> errorKeys) {
        updateTicketViews();
    }

    @Override
    public void onTicketMetaDownloadStarted(int downloadCount) {

    }

    /**
     * When metadata downloads stop, the list is reloaded from storage and the current list
     * redrawn.
     */
    @Override
    public void onTicketMetaDownloadStopped() {
        reloadDashboardData();
        updateTicketViews();
    }

    /**
     * A null status is only logged; processing continues the same way.
     */
    @Override
    public void onTicketSyncFailed(HttpResponseStatus responseStatus) {
        if (responseStatus == null) {
            LogCat.w("DashboardFragment", "onTicketSyncFailed status is null");
        }
        // The error dialog is shown only while syncAfterBuy is set, and the error is also sent to
        // tracking.
        if (syncAfterBuy) {
            String error_title = getActivity().getString(R.string.error_network_unreachable_title);
            String error_text = getActivity().getString(R.string.error_network_sync_after_buy_tiemout_failed);

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(error_title);
            builder.setMessage(error_text);
            builder.setPositiveButton(R.string.dialog_set, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    syncAfterBuy = false;
                    dialog.dismiss();
                }
            });
            // The dialog is not cancelable, so syncAfterBuy is only cleared through its positive
            // button.
            builder.setCancelable(false);

            AlertDialog dialog = builder.create();
            dialog.show();
            TrackingManager.getInstance().trackErrorEvent("global",
                    getString(R.string.error_network_sync_after_buy_tiemout_failed));
        }
        // Tickets are redrawn even after a failure so rows in loading state reflect what is
        // stored, and the flag is cleared for the progress bar.
        updateTicketViews();
        ticketSyncRunning = false;
        updateProgressState("");
    }

    /**
     * A finished sync ends both the post-purchase state and any pending request, whether or not it
     * succeeded.
     */
    @Override
    public void onTicketSyncFinished(boolean success) {
        syncAfterBuy = false;
        pendingSyncRequest = false;
        // Only a successful sync redraws the tickets; afterwards checkSyncAndNotify looks for a
        // pending sync.
        if (success) {
            updateTicketViews();
        }
        ticketSyncRunning = false;
        updateProgressState("");

        checkSyncAndNotify();
    }

    /**
     * Handles the count of unexpired tickets: the "show all tickets" button appears only when
     * there are at least two. Example: one valid ticket is already shown on the dashboard, so the
     * button stays hidden; with three it is shown and opens the valid tab.
     */
    @Override
    public void onUnexpiredTicketsLoaded(List<BaseTicketMeta> ticketList) {
        // A size of 0 or 1 hides the button.
        if (ticketList.size() <= 1) {
            showTicketListButton.setVisibility(View.GONE);
        } else {
            showTicketListButton.setVisibility(View.VISIBLE);
            showTicketListButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrackingManager.getInstance().trackButtonEvent(
                            getString(R.string.tickeos_tracking_dashboard_button_valid));
                    TickeosLibrary.showTicketListScreen(getActivity(), TicketListTabId.VALID);
                }
            });
        }
    }

    /**
     * A login changes which tickets belong to the user, so the list is reloaded when an activity
     * is attached.
     */
    @Override
    public void onUserLoggedIn() {
        if (getActivity() != null) {
            reloadDashboardData();
        }
    }

    /**
     * On logout the tickets are reloaded and credits reloaded as well; loadCreditsTask checks its
     * own conditions and needs no activity check here.
     */
    @Override
    public void onUserLoggedOut() {
        if (getActivity() != null) {
            reloadDashboardData();
        }
        loadCreditsTask();
    }

    /**
     * Runs once the view exists, so the product list load can deliver into ready panels; the
     * progress state is then set from the current flags.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (!ManifestSyncService.isRunning(getContext())) {
            // sync finished but not yet loaded
            startProductListLoad();
        }

        updateProgressState("");
    }

    /**
     * Sets the title, menu button and logo, then commit applies the changes to the navigation bar
     * together.
     */
    @Override
    public void setupNavigation() {
        getNavigationController().setTitle(R.string.headline_dashboard);
        getNavigationController().showMenuButton();
        getNavigationController().showLogo();
        getNavigationController().commit();
    }

    /**
     * Draws one row per stored credit entry, using the products returned for those credits, and
     * then shows the credits panel. It returns early only when both the product list and the
     * stored credits are empty.
     */
    @Override
    public void showCustomerCredits(List<ProductInfo> list) {
        // If only one of the two lists is empty the panel is still rebuilt, with rows whose
        // product lookup may find nothing.
        if (list.isEmpty() && customerCredits.isEmpty()) {
            return;
        }
        creditsPanel.removeAllViews();
        ViewGroup insertAtBlock = addSectionBlock(creditsPanel, getString(R.string.tickeos_option_customer_credit), true);
        // Rows follow the order of customerCredits, not the order of the products list.
        for (int i = 0; i < customerCredits.size(); i++) {
            final CreditEntry creditEntry = customerCredits.get(i);

            ProductInfo product = null;
            // The product lookup does not stop at the first match, so when several products share
            // an identifier the last one in the list is used.
            for (ProductInfo item : list) {
                if (item.getProductIdentifier().equals(creditEntry.getProductIdentifier())) {
                    product = item;
                }
            }

            LinearLayout rowAreaLayout =
                    (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.fragment_productlist_row,
                            insertAtBlock, false);
            rowAreaLayout.setId(View.generateViewId());
            insertAtBlock.addView(rowAreaLayout);

            TextView productName = rowAreaLayout.findViewById(R.id.tickeos_product_list_entry_name);
            TextView productPrice = rowAreaLayout.findViewById(R.id.tickeos_product_list_entry_price);
            TextView productDescription = rowAreaLayout.findViewById(R.id.tickeos_product_list_entry_description);

            productName.setText(creditEntry.getTitle());
            productPrice.setText(creditEntry.getBalance());

            CharSequence description = creditEntry.getDescription();

            // Only credits linked to a product get a click handler and possibly the
            // not-purchasable hint; others are display-only.
            if (creditEntry.getProductIdentifier() != null) {
                if (product == null || !ProductFilter.containsProduct(productList, product.getProductIdentifier())) {
                    CharSequence notPurchasableCreditHint;
                    if (product != null && product.isTimetableBased()) {
                        notPurchasableCreditHint = getContext().getText(R.string.tickeos_credit_notpurchasable_timetable_hint);
                    } else {
                        notPurchasableCreditHint = getContext().getText(R.string.tickeos_credit_notpurchasable_hint);
                    }
                    // When the product is missing or not in the current product list, the entry's
                    // own description is replaced by a hint, with a timetable-specific text for
                    // timetable-based products.
                    description = new SpannableString("(i) " + notPurchasableCreditHint);
                    Drawable infoIcon = ContextCompat.getDrawable(getContext(), R.drawable.tickeos_ic_badge_info);
                    int infoIconSize = getContext().getResources().getDimensionPixelSize(R.dimen.tickeos_text_badge_size);
                    // The icon is sized to the badge dimension and an ImageSpan over characters 0
                    // to 3 draws it in place of the text "(i)"; the following space stays as a
                    // gap.
                    infoIcon.setBounds(0, 0, infoIconSize, infoIconSize);
                    ((Spannable) description).setSpan(new ImageSpan(infoIcon), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // The product is copied to a final local so the click listener captures the value
                // of this loop iteration.
                final ProductInfo selectedProduct = product;
                rowAreaLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openProductPurchase(DashboardFragment.this, selectedProduct);
                    }
                });
            }

            // The description view is hidden when there is no text, so rows without a description
            // take no extra space.
            if (CartHelper.hasText(description)) {
                productDescription.setText(description);
                productDescription.setVisibility(View.VISIBLE);
            } else {
                productDescription.setText("");
                productDescription.setVisibility(View.GONE);
            }
        }
        creditsPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Collects the product selections of credits that have one and starts a TicketCreditTask for
     * them, replacing any earlier one; with no credits the credits panel is hidden instead.
     */
    @Override
    public void setCustomerCredits(@NonNull List<CreditEntry> creditEntries) {
        if (!creditEntries.isEmpty()) {
            // Credits without a product identifier are kept in customerCredits for display but are
            // not part of the product request.
            ArrayList<ProductSelection> productSelectionList = new ArrayList<>();
            for (CreditEntry credit : creditEntries) {
                if (credit.getProductIdentifier() != null) {
                    productSelectionList.add(credit.getProductIdentifier());
                }
            }
            if (creditsTask != null) {
                creditsTask.cancel(true);
            }
            if (getContext() != null) {
                creditsTask = new TicketCreditTask(this, getContext().getApplicationContext(), productSelectionList).execute();
            }
            // The stored list is replaced only for non-empty input; an empty call keeps the
            // earlier entries but hides the panel.
            customerCredits = creditEntries;
        } else {
            creditsPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the configured link with an ACTION_VIEW intent, so the system chooses the app that
     * handles it.
     */
    private void onLinkClicked(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(getString(R.string.tickeos_dashboard_link)));
        startActivity(intent);
    }

    /**
     * Gets or inflates a content or ticket block layout chosen by AppConfig inside the given
     * panel, optionally sets its headline, and returns the inner area where rows are added.
     */
    private ViewGroup addSectionBlock(ViewGroup inflateAtBlock, CharSequence block, boolean includeContent) {
        int layoutId;

        if (includeContent) {
            layoutId = getResources().getIdentifier(AppConfig.getInstance().getContentBlockLayout(), "layout",
                    LocaleUtils.getResourcePackage(getResources()));
        } else {
            layoutId = getResources().getIdentifier(AppConfig.getInstance().getTicketBlockLayout(), "layout",
                    LocaleUtils.getResourcePackage(getResources()));
        }
        // getIdentifier returns 0 when no resource has that name, so an unknown configured layout
        // falls back to the default block layout.
        if (layoutId == 0) {
            layoutId = getResources().getIdentifier("tickeos_layoutblock_default", "layout",
                    LocaleUtils.getResourcePackage(getResources()));
        }

        // The lookup uses the layout resource id as a view id; when no such view exists in the
        // panel, a new block is inflated and added.
        ViewGroup newSection = inflateAtBlock.findViewById(layoutId);
        if (newSection == null) {
            newSection = (ViewGroup) LayoutInflater.from(getContext()).inflate(layoutId, null, false);
            inflateAtBlock.addView(newSection);
        }

        // Callers add rows to the inflation area, not to the block itself.
        ViewGroup inflationArea = newSection.findViewById(R.id.tickeos_layoutblock_inflation_area);
        ViewGroup headLine = newSection.findViewById(R.id.tickeos_layoutblock_headLine);

        // A null title leaves the headline container untouched; otherwise the headline layout is
        // chosen by adding "_headline" to the content block name, with the default headline as
        // fallback.
        if (block != null) {
            int headLineId = getResources().getIdentifier(AppConfig.getInstance().getContentBlockLayout() + "_headline", "layout",
                    LocaleUtils.getResourcePackage(getResources()));

            if (headLineId == 0) {
                headLineId = getResources().getIdentifier("tickeos_layoutblock_default_headline", "layout",
                        LocaleUtils.getResourcePackage(getResources()));
            }

            // An existing headline view is reused and only its text is replaced; a new one is
            // inserted as the first child so it sits above any other headline content.
            AppCompatTextView view = headLine.findViewById(headLineId);

            if (view == null) {
                view = (AppCompatTextView) LayoutInflater.from(getContext()).inflate(headLineId, null, false);
                headLine.addView(view, 0);
            }
            view.setText(block);
        }

        // Returns the inflation area even when a headline was set.
        return inflationArea;
    }

    /**
     * Draws the personal top-seller section; an empty list hides the panel. Each row shows name
     * and optional description without a price and opens the product on tap.
     */
    public void showPersonalTopSellers(final List<TopSellerItem> topSellerList) {
        if (!topSellerList.isEmpty()) {
            topSellerPanel.setVisibility(View.VISIBLE);
            topSellerPanel.removeAllViews();
            ViewGroup topSellerSection =
                    addSectionBlock(topSellerPanel, getString(R.string.tickeos_headline_personal_topseller), true);
            topSellerSection.setId(View.generateViewId());
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            for (final TopSellerItem topSeller : topSellerList) {
                LinearLayout rowAreaLayout = (LinearLayout) layoutInflater.inflate(R.layout.fragment_productlist_row,
                        topSellerSection, false);
                rowAreaLayout.setId(View.generateViewId());
                topSellerSection.addView(rowAreaLayout);

                TextView productName = rowAreaLayout.findViewById(R.id.tickeos_product_list_entry_name);
                TextView productDescription = rowAreaLayout.findViewById(R.id.tickeos_product_list_entry_description);
                TextView productPrice = rowAreaLayout.findViewById(R.id.tickeos_product_list_entry_price);

                productName.setText(topSeller.getName());
                if (topSeller.getDescription() != null && !topSeller.getDescription().isEmpty()) {
                    productDescription.setText(topSeller.getDescription());
                } else {
                    productDescription.setVisibility(View.GONE);
                }
                productPrice.setVisibility(View.GONE);

                rowAreaLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TrackingManager.getInstance().trackListItemEvent(
                                getString(R.string.tickeos_tracking_dashboard_listitem_personal_topseller), null);
                        // The product type string decides the screen: the Tickeos type opens a
                        // ProductFragment, the external type an ExternalProductFragment, and any
                        // other type does nothing beyond tracking. The source is tagged before
                        // opening.
                        if (topSeller.getProduct().getType().equals("PRODUCT_TICKEOS_PERSONAL_TOPSELLER")) {
                            topSeller.getProduct().setSource("personal_topseller");
                            ProductFragment productFragment = new ProductFragment();
                            productFragment.setProductItem((TickeosProduct) topSeller.getProduct());
                            openProduct(productFragment);
                        } else if (topSeller.getProduct().getType().equals("PRODUCT_EXTERNAL_PERSONAL_TOPSELLER")) {
                            topSeller.getProduct().setSource("personal_topseller");
                            ExternalProductFragment externalProductFragment = new ExternalProductFragment();
                            externalProductFragment.setTicketProduct((ExternalProduct) topSeller.getProduct());
                            getEosFragmentManager().showFragment(externalProductFragment, null, 0,
                                    null, true, "ExternalProductFragment", -1);
                        }
                    }
                });
            }
        } else {
            topSellerPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Starts a ticket sync only when logged in, either by the visibility flag or by the session.
     * It returns ticketSyncRunning, which keeps its previous value when no sync was attempted.
     */
    private boolean requestTicketSync(boolean forced, boolean checkLoginState) {
        // The flag is checked first, so SessionHelper is asked only when the fragment has not been
        // marked visible.
        if (loggedInFlag || SessionHelper.isLoggedIn(getContext())) {
            ticketSyncRunning = ActivityRegistry.startTicketSync(getActivity(), forced, false, checkLoginState);
            updateProgressState("");
        }
        return ticketSyncRunning;
    }

    /**
     * Returns true only when there is an activity, the ticket sync is idle or its result is
     * ignored, and ActivityRegistry finds a pending sync; the checks short-circuit, so
     * checkPendingSync runs only after the first two pass.
     */
    private boolean checkSyncAndNotify() {
        return getActivity() != null
                && (!TicketSyncService.isRunning(getActivity()) || TicketSyncService.isResultIgnored())
                && ActivityRegistry.checkPendingSync(getActivity());
    }

    /**
     * Periodic tick from the base class: the list is reloaded and redrawn only while the fragment
     * is resumed, so ticks in the background do nothing.
     */
    @Override
    public void onRefreshTick(long ms) {
        super.onRefreshTick(ms);
        if (isResumed()) {
            reloadDashboardData();
            updateTicketViews();
        }
    }

    /**
     * Called when the dashboard becomes visible or hidden. When visible or a session exists, it
     * decides between a forced ticket sync and only checking pending syncs, refreshes navigation
     * and recomputes the expiry timer.
     */
    public void onVisibilityChanged(boolean visible) {
        // The flag is set before the checks so a forced sync started below passes the login test
        // in requestTicketSync.
        loggedInFlag = visible;
        if (visible || SessionHelper.hasSession(getContext())) {
            boolean serviceIsAlreadyRunning =
                    TicketSyncService.isRunning(getActivity().getApplicationContext());

            // No new sync starts when the service already runs, or when nothing was bought and no
            // sync is due; otherwise a forced sync runs. Example: after a purchase with the
            // service idle, syncAfterBuy makes the condition false and a sync starts.
            if ((!syncAfterBuy && !TimeUtils.isSyncDue(getActivity().getApplicationContext())) || serviceIsAlreadyRunning) {
                checkSyncAndNotify();
            } else {
                requestTicketSync(true, true);
            }
            getNavigationController().refresh();
            scheduleExpiryRefresh();
        }
    }

    /**
     * New products rebuild the all-products panel, reload credits, restart the
     * purchasable-products check and clear the product flag, then notify other screens that
     * products changed.
     */
    @Override
    public void onProductsUpdated(List<Product> list) {
        loadCreditsTask();
        populateAllProducts(list);
        new PurchasableProductsTask(this, getContext()).execute();
        productSyncRunning = false;
        updateProgressState("");
        ContentUpdateNotifier.notifyProductsChanged(getContext());
    }

    /**
     * Replaces any running product list load with a new one on the application context, so the
     * task does not keep the activity alive.
     */
    private void startProductListLoad() {
        if (syncTaskHolder != null) {
            syncTaskHolder.cancel(true);
        }
        if (getContext() != null) {
            syncTaskHolder = new ProductListLoadTask(this, getContext().getApplicationContext()).execute();
        }
    }

    /**
     * The product flag is set so updateProgressState shows both the bar and the spinner.
     */
    @Override
    public void onProductSyncStarted() {
        productSyncRunning = true;
        updateProgressState("");
    }

    /**
     * Shows the transfer progress message; the update is posted to the UI thread so views are
     * touched there whatever thread calls this.
     */
    @Override
    public void onTransferStarted() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getContext() != null) {
                        updateProgressBar(true, getContext().getString(R.string.tickeos_dialog_transfer_ticket_running_message));
                    }
                }
            });
        }
    }

    /**
     * The bar shows while either sync runs, but the pull-to-refresh spinner only while a product
     * sync runs; when both are idle both indicators are turned off.
     */
    private void updateProgressState(String message) {
        if (productSyncRunning || ticketSyncRunning) {
            updateProgressBar(true, message);
            // refreshLayout is null before onCreateView, for example when onCreate calls this
            // method, so it is checked before use.
            if (refreshLayout != null && productSyncRunning) {
                refreshLayout.setRefreshing(true);
            }
        } else {
            updateProgressBar(false, message);
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
        }
    }


    /**
     * The product counts as purchasable only when its identifier is in the fragment's current
     * product list; CartHelper starts the purchase with that flag on the hosting TickeosActivity.
     */
    public static void openProductPurchase(DashboardFragment fragment, ProductInfo product) {
        boolean purchasable = ProductFilter.containsProduct(fragment.productList, product.getProductIdentifier());
        CartHelper.startPurchase(purchasable, product, (TickeosActivity) fragment.getActivity());
    }

    /**
     * Copies new parameters and actions into the matching ticket, marks it complete and stores it
     * when the ticket store is enabled, then redraws and notifies. Only the first match is
     * changed, and with no match only the redraw and notification happen.
     */
    @Override
    public void onTicketUpdated(BaseTicketMeta updatedTicket) {
        String purchaseId = updatedTicket.getPurchaseId();
        for (BaseTicketMeta ticketMeta : this.ticketList) {
            if (!ticketMeta.getPurchaseId().equals(purchaseId)) {
                continue;
            }
            // Null values in the update do not overwrite existing data.
            if (updatedTicket.getParameters() != null) {
                ticketMeta.setParameters(updatedTicket.getParameters());
            }
            if (updatedTicket.getTicketActions() != null) {
                ticketMeta.setTicketActions(updatedTicket.getTicketActions());
            }
            // The row leaves its loading state and any error flag is cleared.
            ticketMeta.setTemplate(true);
            ticketMeta.setLoading(false);
            ticketMeta.setDownloadError(false);
            if (AppConfig.getInstance().isTicketStoreEnabled()) {
                TicketStore.getInstance(getActivity()).store(ticketMeta);
            }
            break;
        }
        // The redraw also runs when no ticket matched, so the view reflects the current list.
        updateTicketViews();
        ContentUpdateNotifier.notifyTicketsChanged(getContext());
    }

    /**
     * Receipt screens opened from ticket rows are shown through the base class under the tag
     * "ReceiptFragment".
     */
    @Override
    public void openReceipt(ReceiptFragment receiptFragment) {
        startFragment(receiptFragment, "ReceiptFragment");
    }

    /**
     * Opens the product screen through the app's fragment manager with its tag; both product
     * callbacks use the same arguments apart from tag and fragment.
     */
    @Override
    public void openProduct(ProductFragment item) {
        getEosFragmentManager().showFragment(item, null, 0, null, true,
                "ProductFragment", -1);
    }

    @Override
    public void openExternalProduct(ExternalProductFragment item) {
        getEosFragmentManager().showFragment(item, null, 0, null, true,
                "ExternalProductFragment", -1);
    }

    /**
     * Ends the transfer progress and shows the result on the UI thread: an error message wins and
     * is also tracked; otherwise the raw result is shown in a plain dialog.
     */
    @Override
    public void showTransferResult(final String originalResult, final String message) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateProgressBar(false, "");
                    if (getContext() != null) {
                        // With both message and result null, only the progress bar is hidden.
                        if (message != null) {
                            ErrorDialogFactory.createBuilder(getContext()).setMessage(message).show();
                            TrackingManager.getInstance().trackErrorEvent("global", message);
                        } else if (originalResult != null) {
                            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getContext())
                                    .setTitle(R.string.tickeos_dialog_transfer_ticket_result_title)
                                    .setMessage(originalResult)
                                    .setPositiveButton(R.string.dialog_set, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            AlertDialog alertDialog = alertBuilder.create();
                            alertDialog.show();
                        }
                    }
                }
            });
        }
    }

    /**
     * Key the base inline-message fragment uses to pick the messages shown on this screen.
     */
    @Override
    public String getMessageKey() {
        return "inline_dashboard";
    }

    /**
     * The dashboard opens without a login; steps that need a session check SessionHelper
     * themselves.
     */
    @Override
    public boolean isAuthenticationRequired() {
        return false;
    }
}
