/*
 * Shows the dashboard screen: valid tickets, an entry to expired tickets, the product category
 * list, customer credits, personal top sellers and the optional favourites, webview and link
 * entries. Lifecycle methods and pull-to-refresh start manifest and ticket syncs through
 * TickeosLibraryInternal. The fragment registers for sync, download and login events in onStart
 * and removes itself in onStop. Background tasks report back through the callback interfaces the
 * class implements, and each handler rebuilds its panel by clearing it and adding rows to a block
 * from createBlockView. The isSyncing and isTicketSyncing flags are shared by all these paths and
 * drive updateProgress, while ticketMetas drives both the ticket rows and the expiry timer.
 */
package de.rendavia.mticket.fragment.dashboard

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.rendavia.mticket.AbstractMessageFragment
import de.rendavia.mticket.ErrorDialogs
import de.rendavia.mticket.TickeosActivity
import de.rendavia.mticket.TickeosLibrary
import de.rendavia.mticket.TickeosLibraryLoginEventListener
import de.rendavia.mticket.TickeosLibraryProductSyncEventListener
import de.rendavia.mticket.TickeosLibraryTicketDownloadEventListener
import de.rendavia.mticket.TickeosLibraryTicketSyncEventListener
import de.rendavia.mticket.backend.BackendRegistry
import de.rendavia.mticket.buyticket.dashboard.CreditLoadTask
import de.rendavia.mticket.buyticket.dashboard.CreditsCallback
import de.rendavia.mticket.buyticket.dashboard.DashboardView
import de.rendavia.mticket.buyticket.dashboard.HasTicketsTask
import de.rendavia.mticket.buyticket.dashboard.ProductListCallback
import de.rendavia.mticket.buyticket.dashboard.ProductListLoadTask
import de.rendavia.mticket.buyticket.dashboard.ProductsLoadTask
import de.rendavia.mticket.buyticket.dashboard.ProductsView
import de.rendavia.mticket.buyticket.dashboard.TicketListLoadTask
import de.rendavia.mticket.buyticket.dashboard.TicketListView
import de.rendavia.mticket.buyticket.dashboard.TicketLoadTask
import de.rendavia.mticket.buyticket.dashboard.TicketLoadedCallback
import de.rendavia.mticket.buyticket.dashboard.UnexpiredTicketsCallback
import de.rendavia.mticket.buyticket.dashboard.UnexpiredTicketsLoadTask
import de.rendavia.mticket.buyticket.product.CreditProductHelper
import de.rendavia.mticket.buyticket.product.ExternalProductFragment
import de.rendavia.mticket.buyticket.product.ProductFragment
import de.rendavia.mticket.buyticket.productlist.CategoryListCallback
import de.rendavia.mticket.buyticket.productlist.LoadCategoriesTask
import de.rendavia.mticket.common.CurrencyFormatter
import de.rendavia.mticket.common.LogCat
import de.rendavia.mticket.common.ServerTimeManager
import de.rendavia.mticket.fragment.receipt.ReceiptFragment
import de.rendavia.mticket.fragment.ticketlist.TicketListNavigator
import de.rendavia.mticket.fragment.ticketlist.TicketListTabId
import de.rendavia.mticket.fragment.ticketlist.TicketListUtils
import de.rendavia.mticket.helper.EosViewUtils
import de.rendavia.mticket.helper.ResourceUtils
import de.rendavia.mticket.helper.TextGraphicCheck
import de.rendavia.mticket.internal.TickeosLibraryInternal
import de.rendavia.mticket.model.credit.CreditItem
import de.rendavia.mticket.model.product.BaseProduct
import de.rendavia.mticket.model.product.PersonalTopSeller
import de.rendavia.mticket.model.product.ProductIdentifier
import de.rendavia.mticket.model.product.category_tree.CategoryNode
import de.rendavia.mticket.model.product.category_tree.CategoryTreeCallback
import de.rendavia.mticket.model.product.category_tree.CategoryTreeItem
import de.rendavia.mticket.model.product.category_tree.CategoryTreeLoadTask
import de.rendavia.mticket.model.product.category_tree.CategoryTreeUtils
import de.rendavia.mticket.model.product.category_tree.ProductNode
import de.rendavia.mticket.model.product.category_tree.app_models.AppCategory as Category
import de.rendavia.mticket.model.ticket.BaseTicketMeta
import de.rendavia.mticket.model.ticket.action.ExternalProductAction
import de.rendavia.mticket.model.ticket.action.TickeosProductAction
import de.rendavia.mticket.request.HttpResponseStatus
import de.rendavia.mticket.services.sync.manifest.ManifestSyncService
import de.rendavia.mticket.services.sync.tickets.TicketSyncService
import de.rendavia.mticket.session.SessionManager
import de.rendavia.mticket.shortcut.AppShortcuts
import de.rendavia.mticket.ticket.TicketCallback
import de.rendavia.mticket.ticket.TicketNotifier
import de.rendavia.mticket.tracking.TrackerRegistry
import de.rendavia.mticket.view.buttons.ThemeButton
import de.tickeos.mobile.android.R
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

/**
 * Acts as the receiver for every callback interface it implements, and each background task
 * started below is constructed with this fragment. Most handlers end by calling updateProgress so
 * the progress bar and refresh spinner follow the two sync flags.
 */
class DashboardFragment : AbstractMessageFragment(), TickeosLibraryTicketSyncEventListener,
	TickeosLibraryTicketDownloadEventListener,
	TickeosLibraryLoginEventListener, TickeosLibraryProductSyncEventListener, CategoryListCallback,
	ProductListCallback, CreditsCallback, SwipeRefreshLayout.OnRefreshListener, CategoryTreeCallback, ProductsView,
	DashboardView, TicketListView, UnexpiredTicketsCallback,
	TicketLoadedCallback, TicketListNavigator,
	TicketCallback {
	override fun getMessageScreenName(): String {
		return "inline_dashboard"
	}

	/**
	 * Returns false, so the dashboard opens without a login; credit loading and ticket sync check
	 * the session themselves in onCategoriesLoaded and syncTickets.
	 */
	override fun isAuthenticationRequired(): Boolean {
		return false
	}

	private lateinit var voucherButton: Button
	private lateinit var creditsPanel: FrameLayout
	private lateinit var allProductsPanel: FrameLayout
	private lateinit var emptyTicketListPanel: FrameLayout
	private lateinit var ticketListPanel: FrameLayout

	private lateinit var showTicketListButton: ThemeButton
	private lateinit var topSellerPanel: FrameLayout
	private lateinit var webviewProductsPanel: FrameLayout

	private lateinit var favouritesPanel: FrameLayout
	private lateinit var expiredProductsPanel: FrameLayout
	/**
	 * Nullable and accessed with safe calls, except for a non-null assertion in
	 * populateProductList.
	 */
	private var emptyProductListView: View? = null

	private lateinit var linkPanel: CardView
	/**
	 * Nullable because onCreate already calls updateProgress, before onCreateView assigns the
	 * layout; the safe calls and null check skip the spinner until then.
	 */
	private var pullToRefreshLayout: SwipeRefreshLayout? = null

	/**
	 * Set in onCategoriesLoaded and read with a non-null assertion in onProductsLoaded and
	 * selectProduct, so both require the categories to have arrived first.
	 */
	private var categoryTree: List<CategoryTreeItem>? = null

	/**
	 * Replaced by onCreditsLoaded only when the loaded list is non-empty; onProductsLoaded builds
	 * one row per entry here, not one per loaded product.
	 */
	private var credits: List<CreditItem> = ArrayList()

	private lateinit var journeyPlannerButton: Button
	/**
	 * Manifest/product sync state, separate from the ticket sync state below; updateProgress shows
	 * the bar while either is true but the pull spinner only for this one.
	 */
	private var isSyncing = false
	private var isTicketSyncing = false
	/**
	 * While true, onSessionChecked forces a full ticket sync and onTicketSyncFailed shows a
	 * blocking error dialog; a finished sync or a tap on that dialog's button clears it.
	 */
	private var syncErrorPending = false
	/**
	 * Remembered from the last onSessionChecked call; lets syncTickets run even when the session
	 * is not valid.
	 */
	private var forceRefresh = false
	private var expiryTimer: Timer? = null

	/**
	 * Handles of started tasks; before a new task of the same kind is started the previous one is
	 * cancelled with interruption, so a newer request replaces an older one.
	 */
	private var productLoadTask: AsyncTask<*, *, *>? = null
	private var creditsTask: AsyncTask<*, *, *>? = null
	private var productsTask: AsyncTask<*, *, *>? = null
	private var downloadFinishTask: AsyncTask<*, *, *>? = null
	private var validTicketsTask: AsyncTask<*, *, *>? = null
	/**
	 * Kept as the concrete type so loadUnexpiredTickets can read isLoading and avoid starting a
	 * second instance.
	 */
	private var unexpiredTicketsTask: ProductsLoadTask? = null
	private var startupTask: AsyncTask<*, *, *>? = null
	private var creditProductsTask: AsyncTask<*, *, *>? = null
	/**
	 * Owned list that setTicketMetas refills in place; the download callbacks find entries by
	 * purchaseId and change their loading, template and error flags directly.
	 */
	private var ticketMetas: MutableList<BaseTicketMeta> = ArrayList()

	/**
	 * Starts a ticket sync with UI but without forcing, and a manifest sync; each call returns
	 * whether a sync is running, which is stored in the flags before any view exists.
	 */
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		isTicketSyncing = syncTickets(true, false)
		isSyncing = TickeosLibraryInternal.startManifestSync(activity, false, true)
		updateProgress("")
		isSyncing = isSyncing
		setHasOptionsMenu(true)
	}

	override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
		inflater.inflate(R.menu.dashboard, menu)
		super.onCreateOptionsMenu(menu, inflater)
	}

	/**
	 * Looks up all panels and hides the optional ones until their data or backend flags turn them
	 * on; the expired-tickets panel stays visible because updateTicketViews always fills it.
	 */
	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		super.onCreateView(inflater, container, savedInstanceState)
		val root = inflater.inflate(R.layout.fragment_dashboard, container, false)

		ticketListPanel = root.findViewById(R.id.ticket_list_panel)
		emptyTicketListPanel = root.findViewById(R.id.ticket_list_panel_bg)
		showTicketListButton = root.findViewById(R.id.tickeos_show_ticketlist)
		showTicketListButton.visibility = View.GONE
		creditsPanel = root.findViewById(R.id.credits_panel)
		creditsPanel.visibility = View.GONE
		topSellerPanel = root.findViewById(R.id.personal_top_seller_panel)
		topSellerPanel.visibility = View.GONE
		allProductsPanel = root.findViewById(R.id.all_products_panel)
		allProductsPanel.visibility = View.GONE
		emptyProductListView = root.findViewById(R.id.empty_product_list)
		emptyProductListView?.visibility = View.GONE
		webviewProductsPanel = root.findViewById(R.id.webview_products_panel)
		webviewProductsPanel.visibility = View.GONE
		favouritesPanel = root.findViewById(R.id.favourites_panel)
		favouritesPanel.visibility = View.GONE
		expiredProductsPanel = root.findViewById(R.id.old_products_panel)
		voucherButton = root.findViewById(R.id.tickeos_dashboard_voucher_button)
		voucherButton.visibility = View.GONE
		journeyPlannerButton = root.findViewById(R.id.tickeos_dashboard_journey_planner_button)
		journeyPlannerButton.visibility = View.GONE
		// These progress views are not declared in this class; assigning them here lets
		// updateProgressBar show the sync state in this layout.
		mProgressbarHorizontal =
			root.findViewById(R.id.progressbar_horizontal)
		mProgressbarText = root.findViewById(R.id.progressbar_text)
		linkPanel = root.findViewById(R.id.dashboard_link_panel)
		pullToRefreshLayout = root.findViewById(R.id.dashboard_pull_to_refresh_layout)
		pullToRefreshLayout?.setOnRefreshListener(this)
		pullToRefreshLayout?.setColorSchemeColors(
			EosViewUtils.getThemeColor(
				context,
				R.attr.tickeos_primary_color
			)
		)
		setupLinkPanel()
		// Resolves the same theme colour directly and sets it again, so this value is the one the
		// spinner ends up with whenever a context exists.
		if (context != null) {
			val outValue = TypedValue()
			context!!.theme.resolveAttribute(R.attr.tickeos_primary_color, outValue, true)
			val primaryColor = outValue.data
			pullToRefreshLayout?.setColorSchemeColors(primaryColor)
		}
		return root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// While a manifest sync runs, loading is left to onProductSyncFinished, which calls
		// startProductLoad once the new data is stored; otherwise categories load at once.
		if (!ManifestSyncService.isRunning(context)) {
			startProductLoad()
		}
		updateProgress("")
	}

	private fun setupLinkPanel() {
		// Only the enabled case is handled, so when the backend disables the link the panel keeps
		// the visibility from the layout.
		if (BackendRegistry.getActiveBackend().isDashboardLinkEnabled()) {
			linkPanel.visibility = View.VISIBLE
			linkPanel.setOnClickListener { v -> openLink(v) }
		}
	}

	/**
	 * Stops the category load and the expiry timer; clearing the field makes a later
	 * rescheduleExpiryTimer start a fresh Timer.
	 */
	override fun onDestroy() {
		if (productLoadTask != null) {
			productLoadTask!!.cancel(true)
		}
		expiryTimer?.cancel()
		expiryTimer = null
		super.onDestroy()
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Cancels the category load so its result does not populate the panels of a view hierarchy
		// that is gone.
		if (productLoadTask != null) {
			productLoadTask!!.cancel(true)
		}
	}

	/**
	 * Runs on every resume: reloads tickets, rebuilds the ticket rows and then the
	 * backend-dependent entries, and records a page view.
	 */
	override fun onResume() {
		super.onResume()
		voucherButton.text = context!!.getString(R.string.button_product_voucher_button)
		reloadProducts()
		updateTicketViews()
		if (BackendRegistry.getActiveBackend().isProductVoucherEnabled()) {
			voucherButton.visibility = View.VISIBLE
			voucherButton.setOnClickListener(ProductVoucherClickListener(this))
		}
		val journeyPlannerIntent = TickeosLibraryInternal.getJourneyPlannerIntent()
		// The journey planner button needs both the backend flag and a non-null intent; if either
		// is missing it stays hidden from onCreateView.
		if (BackendRegistry.getActiveBackend().isJourneyPlannerEnabled() && journeyPlannerIntent != null) {
			journeyPlannerButton.visibility = View.VISIBLE
			journeyPlannerButton.setOnClickListener(
				ActivityLaunchClickListener(this)
			)
		}
		if (BackendRegistry.getActiveBackend().isFavouritesEnabled()) {
			favouritesPanel.visibility = View.VISIBLE
			// The panel is cleared first so repeated resumes do not stack another favourites block
			// on the previous one.
			favouritesPanel.removeAllViews()
			val inflater = LayoutInflater.from(context!!)
			val catBtnView =
				createBlockView(favouritesPanel, null, true)
			catBtnView.id = View.generateViewId()
			val categoryRow = inflater.inflate(
				R.layout.fragment_productlist_category_row_button,
				catBtnView, false
			) as LinearLayout
			categoryRow.id = View.generateViewId()
			// add rows
			catBtnView.addView(categoryRow)
			// set data
			val entryName = categoryRow.findViewById<TextView>(R.id.tickeos_product_list_entry_name)
			entryName.text = getString(R.string.tickoes_dashboard_favourites)
			// set on click listener
			categoryRow.setOnClickListener(FavouritesClickListener(this))
		}
		if (BackendRegistry.getActiveBackend().isProductsWebviewEnabled()) {
			webviewProductsPanel.visibility = View.VISIBLE
			// Same build as the favourites entry, but the row's divider is hidden and a click
			// leads to the purchase screen.
			webviewProductsPanel.removeAllViews()
			val inflater = LayoutInflater.from(context!!)
			val catBtnView =
				createBlockView(webviewProductsPanel, null, true)
			catBtnView.id = View.generateViewId()
			val categoryRow = inflater.inflate(
				R.layout.fragment_productlist_category_row_button,
				catBtnView, false
			) as LinearLayout
			categoryRow.id = View.generateViewId()
			// add rows
			catBtnView.addView(categoryRow)
			// set data
			val entryName = categoryRow.findViewById<TextView>(R.id.tickeos_product_list_entry_name)
			entryName.text = getString(R.string.tickoes_dashboard_products_webview)
			val divider = categoryRow.findViewById<View>(R.id.tickeos_divider)
			divider.visibility = View.GONE
			// set on click listener
			categoryRow.setOnClickListener(PurchaseClickListener(this))
		}
		TrackerRegistry.getTracker()
			.trackPageEvent(
				context as Activity?,
				getString(R.string.tickeos_tracking_view_dashboard)
			)
	}

	override fun onStart() {
		super.onStart()
		// read state again
		isTicketSyncing = TicketSyncService.isRunning(requireContext())
		isSyncing = ManifestSyncService.isRunning(context)
		TickeosLibrary.addLoginEventListener(this)
		TickeosLibraryInternal.addTicketSyncListener(this)
		TickeosLibraryInternal.addTicketDownloadListener(this)
		TickeosLibraryInternal.addProductSyncListener(this)
		// A HasTicketsTask from an earlier start is cancelled before a new one is launched with
		// the application context.
		if (startupTask != null) {
			startupTask!!.cancel(true)
		}
		if (context != null) {
			startupTask = HasTicketsTask(this, context!!.applicationContext).execute()
		}
		updateProgress("")
	}

	/**
	 * Unregisters the same four listeners added in onStart, so no callbacks arrive while stopped;
	 * only the top-seller load is cancelled here, the other tasks keep running.
	 */
	override fun onStop() {
		TickeosLibrary.removeLoginEventListener(this)
		TickeosLibraryInternal.removeTicketSyncListener(this)
		TickeosLibraryInternal.removeTicketDownloadListener(this)
		TickeosLibraryInternal.removeProductSyncListener(this)
		if (unexpiredTicketsTask != null) {
			unexpiredTicketsTask!!.cancel(true)
		}
		super.onStop()
	}

	override fun onServerTimeChanged(serverTime: Long) {
		super.onServerTimeChanged(serverTime)
		// When not resumed nothing is done here, because onResume performs the same reload and
		// view rebuild anyway.
		if (isResumed) {
			// if server time has changed in relation to the local time, tickets might have expired or changed
			reloadProducts()
			updateTicketViews()
		}
	}

	/**
	 * Runs after a session check. It acts only when refresh is forced or credentials exist. A full
	 * forced sync is started when an earlier sync error is pending or the server time never
	 * synced, and no ticket sync service is running; in all other cases runSyncIfIdle only
	 * triggers a download. Example: no pending error, time synced before → runSyncIfIdle.
	 * Afterwards the navigation is refreshed and the expiry timer rebuilt from the current
	 * tickets.
	 */
	fun onSessionChecked(forceRefresh: Boolean) {
		this.forceRefresh = forceRefresh
		if (forceRefresh || SessionManager.hasCredentials(context)) {
			if (activity != null && (syncErrorPending || ServerTimeManager.hasNeverSynced(
					activity!!.applicationContext
				)) && !TicketSyncService.isRunning(activity!!.applicationContext)
			) {
				syncTickets(true, true)
			} else {
				runSyncIfIdle()
			}
			navigationController.refresh()
			rescheduleExpiryTimer()
		}
	}

	/**
	 * Schedules one wake-up at the earliest of "one day after the current server time" and the
	 * earliest end of any loaded ticket. When it fires, products and ticket rows are reloaded and
	 * this method runs again, forming a chain of timers. Example: server time 14:00 and one ticket
	 * ending 16:00 the same day → expiry 16:00, waitTime 7,200,000 ms.
	 */
	private fun rescheduleExpiryTimer() {
		if (expiryTimer != null) {
			// A cancelled java.util.Timer cannot take new tasks, so the old one is cancelled and a
			// new Timer is created every time.
			expiryTimer!!.cancel()
		}
		expiryTimer = Timer()

		// get the start of tomorrow to ensure the dashboard is fully updated when the day switches
		val cal = ServerTimeManager.getServerCalendar()
		// Adds one day to the current server time, so without tickets the timer fires 24 hours
		// from now.
		cal.add(Calendar.DATE, 1)
		var expiry = Date(cal.timeInMillis)

		// find out when the next ticket expires, which might be before the end of the day
		if (context != null) {
			val c = context
			for (meta in ticketMetas) {
				if (meta == null) {
					continue
				}
				val ticketState = meta.getTicketState(c!!, 0)
				// Only tickets whose state has an end date can move the wake-up earlier; a ticket
				// whose end already passed moves it into the past.
				if (ticketState.hasEnd() && ticketState.end.before(
						expiry
					)
				) {
					expiry = ticketState.end
				}
			}
		}

		// if the latest time is still in the future, schedule a timer
		if (expiry.after(ServerTimeManager.getServerDate())) {
			val waitTime = expiry.time - ServerTimeManager.getServerTimeMillis()
			// schedule the task
			expiryTimer!!.schedule(object : TimerTask() {
				override fun run() {
					// TimerTask runs on the timer's background thread, so it returns if the
					// fragment is detached and otherwise posts the UI work to the main thread.
					if (activity == null) {
						return
					}
					activity!!.runOnUiThread(object : Runnable {
						override fun run() {
							// update product lists (might enable new tickets)
							reloadProducts()
							// update ticket list (might show/grey out tickets)
							updateTicketViews()
							// reschedule the timer
							rescheduleExpiryTimer()
						}
					})
				}
			}, waitTime)
		}
	}

	/**
	 * Starts a TicketListLoadTask with the application context, cancelling any earlier instance
	 * first.
	 */
	private fun reloadProducts() {
		if (productsTask != null) {
			productsTask!!.cancel(true)
		}
		if (context != null) {
			productsTask = TicketListLoadTask(
				this,
				context!!.applicationContext,
				1
			).execute()
		}
	}

	// region ticket
	override fun onTicketDownloadStarted(purchaseId: String) {
		// Marks the first ticket with this purchase id as loading and rebuilds the rows; the break
		// stops after one match, and without a match no rebuild happens.
		for (ticketMeta in ticketMetas) {
			if (ticketMeta.purchaseId == purchaseId) {
				ticketMeta.setTemplate(false)
				ticketMeta.isLoading = true
				ticketMeta.setDownloadError(false)
				updateTicketViews()
				break
			}
		}
	}

	/**
	 * Marks the matching ticket as failed; the ticket sync flag is cleared whether or not a ticket
	 * matched.
	 */
	override fun onTicketDownloadFailed(purchaseId: String, statusCode: Int) {
		for (ticketMeta in ticketMetas) {
			if (ticketMeta.purchaseId == purchaseId) {
				ticketMeta.setTemplate(false)
				ticketMeta.isLoading = false
				ticketMeta.setDownloadError(true)
				updateTicketViews()
				break
			}
		}
		isTicketSyncing = false
		updateProgress("")
	}

	override fun onTicketDownloadFinished(purchaseId: String?) {
		// A null purchase id skips the reload of a single ticket but the shortcuts are still
		// refreshed.
		if (purchaseId != null) {
			// update template and store all affected tickets in the dashboard category tree
			if (downloadFinishTask != null) {
				downloadFinishTask!!.cancel(true)
			}
			if (context != null) {
				downloadFinishTask = TicketLoadTask(
					this,
					context!!.applicationContext,
					purchaseId
				).execute()
			}
		}
		AppShortcuts.init(context)
	}

	/**
	 * Merges a freshly loaded ticket into the stored entry with the same purchase id; parameters
	 * and actions are copied only when non-null, so a result without them keeps the stored values.
	 * The entry becomes a full ticket (template true) and, if enabled by the backend, is shown as
	 * a notification. The rows are rebuilt even when no stored entry matched.
	 */
	override fun onTicketLoaded(ticketMeta: BaseTicketMeta) {
		val purchaseId: String = ticketMeta.getPurchaseId()
		for (storedMeta in ticketMetas) {
			if (storedMeta.purchaseId == purchaseId) {
				// enrich ticket meta with the new information
				if (ticketMeta.parameters != null) {
					storedMeta.parameters = ticketMeta.parameters
				}
				if (ticketMeta.ticketActions != null) {
					storedMeta.ticketActions = ticketMeta.ticketActions
				}
				storedMeta.setTemplate(true)
				storedMeta.isLoading = false
				storedMeta.setDownloadError(false)
				if (BackendRegistry.getActiveBackend().isTicketNotificationEnabled()) {
					TicketNotifier.getInstance(activity).showTicket(storedMeta)
				}
				break
			}
		}
		updateTicketViews()
		AppShortcuts.init(context)
	}

	override fun onTicketMetaDownloadStarted(amount: Int) {
		// Not used
	}

	override fun onTicketMetaDownloadFailed(status: HttpResponseStatus, purchaseIds: List<String>) {
		// Not used
	}

	override fun onTicketMetaDownloadFinished(purchaseIds: List<String>) {
		updateTicketViews()
	}

	/**
	 * All downloads are done, so the flag is cleared, the expiry timer is rebuilt from the new end
	 * dates and the personal top sellers are loaded.
	 */
	override fun onAllTicketDownloadsFinished() {
		isTicketSyncing = false
		updateProgress("")
		rescheduleExpiryTimer()
		loadUnexpiredTickets()
	}

	override fun onTicketMetaDownloadStopped() {
		reloadProducts()
		updateTicketViews()
	}

	/**
	 * Example: two unexpired tickets → the button shows and opens the VALID tab of the ticket
	 * list; zero or one → it is hidden.
	 */
	override fun onUnexpiredTicketsLoaded(tickets: List<BaseTicketMeta>) {
		// the button to the ticket list is only shown for more than one valid ticket
		if (tickets.size <= 1) {
			showTicketListButton.visibility = View.GONE
		} else {
			showTicketListButton.visibility = View.VISIBLE
			showTicketListButton.setOnClickListener(View.OnClickListener {
				TrackerRegistry.getTracker()
					.trackButtonEvent(getString(R.string.tickeos_tracking_dashboard_button_valid))
				TickeosLibrary.showTicketListScreen(
					activity,
					TicketListTabId.VALID
				)
			})
		}
	}

	// endregion
	// region product tree
	override fun onCategoriesLoaded(categories: List<CategoryTreeItem>) {
		// The tree is stored before any early return, so credit rows and selectProduct can use it
		// even when credits are disabled or the fragment is detached.
		this.categoryTree = categories
		if (activity == null) {
			return
		} else if (!BackendRegistry.getActiveBackend().isCreditsEnabled()) {
			return
		}
		// do not load credits if we are logged out
		if (SessionManager.isSessionValid(requireContext())) {
			if (creditsTask != null) {
				creditsTask!!.cancel(true)
			}
			if (context != null) {
				creditsTask = CreditLoadTask(this, context!!.applicationContext).execute()
			}
		} else {
			creditsPanel.visibility = View.GONE
		}
	}

	// endregion
	// region product list
	override fun onProductSyncFailed(responseCode: Int) {
		emptyProductListView?.visibility = View.VISIBLE
		populateProductList(ArrayList())
		isSyncing = false
		updateProgress("")
	}

	/**
	 * Reloads the categories from the newly synced data through startProductLoad.
	 */
	override fun onProductSyncFinished() {
		emptyProductListView?.visibility = View.VISIBLE
		startProductLoad()
		isSyncing = false
		updateProgress("")
	}
	// endregion
	// region tickets
	/**
	 * Starts displaying the given tickets
	 *
	 * @param ticketMetas a list of BaseTicketMeta objects representing the users tickets
	 */
	fun setTicketMetas(ticketMetas: List<BaseTicketMeta>) {
		// The given entries are copied into the owned list, so later changes to the caller's list
		// do not reach the dashboard.
		this.ticketMetas.clear()
		this.ticketMetas.addAll(ticketMetas)
		updateTicketViews()
	}

	/**
	 * Updates all ticket views based on the current ticket meta list.
	 */
	private fun updateTicketViews() {
		// Rebuilds the ticket rows from ticketMetas, restarts the unexpired-tickets count,
		// rebuilds the expired-tickets entry and, when no ticket sync runs, reloads the category
		// tree states. Every caller in this class goes through here after changing ticket state.
		if (context == null) {
			return
		}
		val inflater = LayoutInflater.from(context)
		// Empty list → only the empty placeholder panel is shown; otherwise the panel is cleared
		// and one row per ticket is inflated and bound by TicketListUtils, with this fragment as
		// click handler.
		if (ticketMetas.isEmpty()) {
			ticketListPanel.visibility = View.GONE
			emptyTicketListPanel.visibility = View.VISIBLE
		} else {
			emptyTicketListPanel.visibility = View.GONE
			ticketListPanel.visibility = View.VISIBLE
			ticketListPanel.removeAllViews()
			val catBtnView =
				createBlockView(
					ticketListPanel, getString(R.string.tickeos_dashboard_headline_valid_tickets),
					false
				)
			catBtnView.id = View.generateViewId()
			for (ticketMeta in ticketMetas) {
				LogCat.v("DashboardFragment", "updateTicketViews ticketMeta=$ticketMeta")
				val ticketRow =
					inflater.inflate(R.layout.fragment_ticketlist_row, catBtnView, false)
				ticketRow.id = View.generateViewId()
				// add rows
				catBtnView.addView(ticketRow)
				// prepare holder
				val holder =
					TicketListUtils.createRowHolder(
						ticketRow,
						this
					)
				// set data for row
				TicketListUtils.bindRow(
					context, holder, ticketMeta,
					getString(R.string.tickeos_tracking_dashboard_listitem_ticket),
					this
				)
			}
		}
		// The button for the ticket list depends on the count from this task, so it is restarted
		// whenever the rows change.
		if (validTicketsTask != null) {
			validTicketsTask!!.cancel(true)
		}
		if (context != null) {
			validTicketsTask = UnexpiredTicketsLoadTask(
				this,
				context!!.applicationContext
			).execute()
		}

		// show a row to view expired tickets
		expiredProductsPanel.removeAllViews()
		val catBtnView =
			createBlockView(expiredProductsPanel, null, true)
		catBtnView.id = View.generateViewId()
		val oldProductRow = inflater.inflate(
			R.layout.fragment_productlist_category_row_button,
			catBtnView, false
		) as LinearLayout
		oldProductRow.id = View.generateViewId()
		// add rows
		catBtnView.addView(oldProductRow)
		// set data
		val entryName = oldProductRow.findViewById<TextView>(R.id.tickeos_product_list_entry_name)
		entryName.text = getString(R.string.tickoes_dashboard_show_expired_tickets)
		// set on click listener
		oldProductRow.setOnClickListener(View.OnClickListener {
			TrackerRegistry.getTracker()
				.trackButtonEvent(getString(R.string.tickeos_tracking_dashboard_button_expired))
			TickeosLibrary.showTicketListScreen(
				activity,
				TicketListTabId.EXPIRED
			)
		})

		// check for running ticket sync
		val isTicketSyncRunning =
			activity != null && TicketSyncService.isRunning(activity!!.applicationContext)
		// Skipped while a ticket sync runs; onTicketSyncFinished calls this method again on
		// success, which then loads the tree.
		if (!isTicketSyncRunning) {
			CategoryTreeLoadTask(this, context).execute()
		}// update category tree states
	}

	private fun loadUnexpiredTickets() {
		// Runs only when the backend enables personal top sellers and no earlier instance is still
		// loading, so repeated triggers do not start parallel loads.
		if (BackendRegistry.getActiveBackend().isPersonalTopSellerEnabled()) {
			if (unexpiredTicketsTask == null || !unexpiredTicketsTask!!.isLoading) {
				if (context != null) {
					unexpiredTicketsTask = ProductsLoadTask(this, context!!)
					unexpiredTicketsTask!!.execute()
				}
			}
		}
	}

	/**
	 * Sync tickets with the backend
	 *
	 * @param displayUI        true to show loading progress in the view; false for silent check
	 * @param forceSynchronize true if a complete synchronization should be performed; false else
	 * @return true if a ticket synchronization is active, false otherwise
	 */
	private fun syncTickets(displayUI: Boolean, forceSynchronize: Boolean): Boolean {
		// Without a context it returns false and starts nothing. Without a valid session and
		// without forceRefresh no sync starts and the previous value of isTicketSyncing is
		// returned unchanged.
		if (context == null) {
			return false
		}
		// resynchronize tickets only if forced or the session is valid
		if (forceRefresh || SessionManager.isSessionValid(requireContext())) {
			isTicketSyncing = TickeosLibraryInternal.startTicketSync(
				activity, displayUI,
				false, forceSynchronize
			)
			updateProgress("")
		}
		return isTicketSyncing
	}

	/**
	 * Triggers a ticket download if no ticket synchronization is running or its result is ignored.
	 *
	 * @return true if the download was triggered, false otherwise.
	 */
	private fun runSyncIfIdle(): Boolean {
		// Starts a ticket download when no sync service runs or its result is marked as ignored;
		// returns the value from startTicketDownload, else false.
		return if (activity != null && (!TicketSyncService.isRunning(activity!!) || TicketSyncService.isResultIgnored())) {
			TickeosLibraryInternal.startTicketDownload(activity)
		} else false
	}

	/**
	 * A finished sync clears the pending error even when unsuccessful; rows are rebuilt only on
	 * success, and runSyncIfIdle then may start a ticket download.
	 */
	override fun onTicketSyncFinished(successful: Boolean) {
		syncErrorPending = false
		if (successful) {
			updateTicketViews()
		}
		isTicketSyncing = false
		updateProgress("")
		runSyncIfIdle()
	}

	override fun onTicketSyncFailed(status: HttpResponseStatus?) {
		if (status == null) {
			LogCat.w("DashboardFragment", "onTicketSyncFailed status is null")
		}
		// The dialog appears only while an error is pending; it cannot be cancelled, so the user
		// must tap the button, which clears the flag.
		if (syncErrorPending) {
			// show error
			val title = activity!!.getString(R.string.error_network_unreachable_title)
			val message = activity!!.getString(R.string.error_network_sync_after_buy_tiemout_failed)
			val builder = AlertDialog.Builder(activity)
			builder.setTitle(title)
			builder.setMessage(message)
			builder.setPositiveButton(R.string.dialog_set,
				DialogInterface.OnClickListener { dialog, id ->
					syncErrorPending = false
					dialog.dismiss()
				})
			builder.setCancelable(false)
			val dialog = builder.create()
			dialog.show()
			TrackerRegistry.getTracker()
				.trackErrorEvent("global", getString(R.string.error_network_sync_after_buy_tiemout_failed))
		}
		updateTicketViews()
		isTicketSyncing = false
		updateProgress("")
	}
	// endregion

	// region user login
	override fun onUserLoggedIn() {
		if (activity != null) {
			reloadProducts()
		}
	}

	override fun onUserLoggedOut() {
		if (activity != null) {
			reloadProducts()
		}
		loadUnexpiredTickets()
	}

	// endregion
	// region list refresh
	/*
     * called after pull to refresh
     */
	override fun onRefresh() {
		// read manifest and tickets
		syncTickets(false, true)
		isSyncing = TickeosLibraryInternal.startManifestSync(activity, false, true)
		updateProgress("")
	}

	// endregion
	override fun onLoadStarted() {
		isSyncing = true
		updateProgress("")
	}

	/**
	 * Order: load top sellers, rebuild the product list, reload the category tree states, clear
	 * the sync flag and refresh the product shortcut.
	 */
	override fun onLoadFinished(categories: List<CategoryTreeItem>) {
		loadUnexpiredTickets()

		populateProductList(categories)
		CategoryTreeLoadTask(this, context).execute()
		isSyncing = false
		updateProgress("")
		AppShortcuts.updateProductShortcut(context)
	}

	/**
	 * In webview mode the list is not built and only the empty view is hidden. Otherwise the panel
	 * is cleared and a headline block gets one row per item: CategoryNode items become category
	 * buttons, ProductNode items become product rows, and items of any other type are skipped.
	 */
	private fun populateProductList(categories: List<CategoryTreeItem>) {
		if (activity == null) {
			return
		}
		if (BackendRegistry.getActiveBackend().isProductsWebviewEnabled()) {
			// when this option is enabled, the product list is not populated here
			emptyProductListView?.visibility = View.GONE
			return
		}
		val inflater = LayoutInflater.from(context)
		allProductsPanel.visibility = View.VISIBLE

		// do not display empty text on our product list any longer
		emptyProductListView!!.visibility = View.GONE

		// clear the previous categories if any objects have been added
		allProductsPanel.removeAllViews()

		// add all categories

		// add headline
		val catView = createBlockView(
			allProductsPanel, getString(R.string.tickeos_dashboard_headline_all_products),
			true
		)
		catView.id = View.generateViewId()
		for (item in categories) {
			val category: Category?
			val product: BaseProduct?
			if (item is CategoryNode) {
				category = (item as CategoryNode).category
				val categoryRow = inflater.inflate(
					R.layout.fragment_productlist_category_row_button, catView,
					false
				) as LinearLayout
				categoryRow.id = View.generateViewId()
				// add rows
				catView.addView(categoryRow)
				// set data
				val entryName =
					categoryRow.findViewById<TextView>(R.id.tickeos_product_list_entry_name)
				val entryDescription =
					categoryRow.findViewById<TextView>(R.id.tickeos_category_discription_text)
				// The description line appears only for a non-null, non-empty text; otherwise it
				// keeps the layout's visibility.
				if (category!!.description != null && !category.description
						.equals("")
				) {
					entryDescription.visibility = View.VISIBLE
					entryDescription.text = category.description
				}
				entryName.text = category.name
				// set on click listener
				categoryRow.setOnClickListener(CategoryClickListener(this, category))
			} else if (item is ProductNode) {
				product = (item as ProductNode).baseProduct
				val productRow = inflater.inflate(
					R.layout.fragment_productlist_row, catView,
					false
				) as LinearLayout
				productRow.id = View.generateViewId()
				// add rows
				catView.addView(productRow)
				val entryName =
					productRow.findViewById<TextView>(R.id.tickeos_product_list_entry_name)
				val entryDescription =
					productRow.findViewById<TextView>(R.id.tickeos_product_list_entry_description)
				val entryPrice = productRow.findViewById<TextView>(R.id.tickeos_product_list_entry_price)

				// set data
				entryName.text = product!!.getTicketName()
				val descHtml = product.getTicketDescriptionHtml()
				val descText = product.getTicketDescription()
				// HTML description wins over plain text; when both are null or empty the line is
				// hidden.
				if (descHtml != null && !descHtml.isEmpty()) {
					entryDescription.text = Html.fromHtml(descHtml)
				} else if (descText != null && !descText.isEmpty()) {
					entryDescription.text = descText
				} else {
					entryDescription.visibility = View.GONE
				}

				// show prefix for starting price
				val startingPrice = product.getStartingPrice()
				val currency = product.getCurrency()
				// Example: a starting price with a currency is formatted by CurrencyFormatter and
				// put into the "starting price" string; if the backend disables it or either value
				// is null, the price is cleared and hidden.
				if (BackendRegistry.getActiveBackend().isStartingPriceEnabled() && startingPrice != null && currency != null) {
					val strCurrency = CurrencyFormatter.formatCurrency(startingPrice, currency)
					entryPrice.text = context!!.getString(
						R.string.tickeos_product_price_starting, strCurrency
					)
				} else {
					entryPrice.text = ""
					entryPrice.visibility = View.GONE
				}
				// set onclick listener
				productRow.setOnClickListener(ProductClickListener(this, item))
			}
		}
	}

	// endregion
	private fun startProductLoad() {
		// Cancels any running category load and starts LoadCategoriesTask with the application
		// context.
		if (productLoadTask != null) {
			productLoadTask!!.cancel(true)
		}
		if (context != null) {
			productLoadTask = LoadCategoriesTask(this, context!!.applicationContext).execute()
		}
	}

	/**
	 * Collects the product identifiers of all credits, skipping credits without one, and loads
	 * those products; the credits list is stored in the same call. An empty list only hides the
	 * panel and keeps the previously stored credits.
	 */
	override fun onCreditsLoaded(credits: List<CreditItem>) {
		if (!credits.isEmpty()) {
			// show products in credits panel
			val identifiers = ArrayList<ProductIdentifier>()
			for (credit in credits) {
				val pid = credit.productIdentifier
				if (pid != null) {
					identifiers.add(pid)
				}
			}
			if (creditProductsTask != null) {
				creditProductsTask!!.cancel(true)
			}
			if (context != null) {
				creditProductsTask = ProductListLoadTask(
					this,
					context!!.applicationContext, identifiers
				).execute()
			}
			this.credits = credits
		} else {
			creditsPanel.visibility = View.GONE
		}
	}

	/**
	 * Builds one row per stored credit and looks up its product by identifier; with several
	 * matches the last one wins. Returns early only when both lists are empty, so credits without
	 * loaded products still get rows.
	 */
	override fun onProductsLoaded(products: List<BaseProduct>) {
		if (products.isEmpty() && credits.isEmpty()) {
			// nothing to display
			return
		}
		creditsPanel.removeAllViews()
		val panel =
			createBlockView(creditsPanel, getString(R.string.tickeos_option_customer_credit), true)
		for (i in credits.indices) {
			val credit = credits[i]
			var product: BaseProduct? = null
			for (storedProduct in products) {
				if (storedProduct.productIdentifier == credit.productIdentifier) {
					product = storedProduct
				}
			}
			val productRow = LayoutInflater.from(context)
				.inflate(R.layout.fragment_productlist_row, panel, false) as LinearLayout
			productRow.id = View.generateViewId()
			// add rows
			panel.addView(productRow)
			// set data
			val entryName = productRow.findViewById<TextView>(R.id.tickeos_product_list_entry_name)
			val entryPrice = productRow.findViewById<TextView>(R.id.tickeos_product_list_entry_price)
			val entryDescription =
				productRow.findViewById<TextView>(R.id.tickeos_product_list_entry_description)
			entryName.text = credit.name
			entryPrice.text = credit.credit
			var desc: CharSequence? = credit.description

			// credits with a product identifier are linked to a product
			if (credit.productIdentifier != null) {
				// A credit with a product identifier gets a hint when its product did not load or
				// is not in the category tree; the timetable hint is used for products that can be
				// bought via the timetable.
				if (product == null || !CategoryTreeUtils.hasProduct(
						categoryTree!!, product.productIdentifier
					)
				) {
					// the product is not in the category tree and not purchasable
					val str: CharSequence
					if (product != null && product.isPurchasableViaTimetable) {
						str = context!!.getText(R.string.tickeos_credit_notpurchasable_timetable_hint)
					} else {
						str = context!!.getText(R.string.tickeos_credit_notpurchasable_hint)
					}
					// add info badge to the text
					val builder = SpannableString("(i) $str")
					val badge =
						ContextCompat.getDrawable(context!!, R.drawable.tickeos_ic_badge_info)
					val badgeImageSize =
						context!!.resources.getDimensionPixelSize(R.dimen.tickeos_text_badge_size)
					badge!!.setBounds(0, 0, badgeImageSize, badgeImageSize)
					val span = ImageSpan(badge)
					builder.setSpan(span, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
					desc = builder
				}
				// add the listener
				val resultProduct: BaseProduct? = product
				// Taps on rows whose product did not load do nothing; credits without an
				// identifier get no listener at all.
				productRow.setOnClickListener(
					View.OnClickListener {
						if (resultProduct != null) {
							selectProduct(
								this@DashboardFragment,
								resultProduct
							)
						}
					}
				)
			}
			// The description is shown only when TextGraphicCheck.isGraphic accepts it; otherwise
			// it is cleared and hidden.
			if (TextGraphicCheck.isGraphic(desc)) {
				entryDescription.text = desc
				entryDescription.visibility = View.VISIBLE
			} else {
				entryDescription.text = ""
				entryDescription.visibility = View.GONE
			}
		}
		creditsPanel.visibility = View.VISIBLE
	}

	/**
	 * Builds one row per top seller without prices, or hides the panel for an empty list. A tap is
	 * tracked and then dispatched by the action's ticket key: the two known keys open
	 * ProductFragment or ExternalProductFragment with the origin applied, and any other key only
	 * records the tap.
	 */
	fun showPersonalTopSellers(topSellers: List<PersonalTopSeller>) {
		if (!topSellers.isEmpty()) {
			topSellerPanel.visibility = View.VISIBLE
			topSellerPanel.removeAllViews()
			val panel =
				createBlockView(
					topSellerPanel,
					getString(R.string.tickeos_headline_personal_topseller), true
				)
			panel.id = View.generateViewId()
			val inflater = LayoutInflater.from(context)
			for (topSeller in topSellers) {
				val productRow = inflater.inflate(
					R.layout.fragment_productlist_row, panel, false
				) as LinearLayout
				productRow.id = View.generateViewId()
				// add rows
				panel.addView(productRow)
				// set data
				val entryName =
					productRow.findViewById<TextView>(R.id.tickeos_product_list_entry_name)
				val entryDescription =
					productRow.findViewById<TextView>(R.id.tickeos_product_list_entry_description)
				val entryPrice = productRow.findViewById<TextView>(R.id.tickeos_product_list_entry_price)
				entryName.text = topSeller.getTopSellerName()
				val desc = topSeller.getTopSellerTicketDescription()
				if (desc != null && !desc.isEmpty()) {
					entryDescription.text = desc
				} else {
					entryDescription.visibility = View.GONE
				}
				entryPrice.visibility = View.GONE
				productRow.setOnClickListener(object : View.OnClickListener {
					override fun onClick(v: View) {
						TrackerRegistry.getTracker().trackListItemEvent(
							getString(
								R.string.tickeos_tracking_dashboard_listitem_personal_topseller
							), null
						)
						if (topSeller.ticketAction.getTicketKey() == "PRODUCT_TICKEOS_PERSONAL_TOPSELLER") {
							topSeller.ticketAction.applyOrigin("personal_topseller")
							val fragment = ProductFragment()
							fragment.setTicketAction(topSeller.ticketAction as TickeosProductAction)
							openProduct(fragment)
						} else if (topSeller.ticketAction.getTicketKey() == "PRODUCT_EXTERNAL_PERSONAL_TOPSELLER") {
							topSeller.ticketAction.applyOrigin("personal_topseller")
							val fragment = ExternalProductFragment()
							fragment.setTicketAction(topSeller.ticketAction as ExternalProductAction?)
							eosFragmentManager.showFragment(
								fragment,
								null,
								0,
								null,
								true,
								"ExternalProductFragment",
								-1
							)
						}
					}
				})
			}
		} else {
			// hide the top-seller panel
			topSellerPanel.visibility = View.GONE
		}
	}

	/**
	 * Returns the inflation area of a block in parent, into which callers add their rows. The
	 * block layout comes from the backend name with or without divider and falls back to the
	 * default when getIdentifier returns 0 for a missing resource. An existing child whose id
	 * equals the layout's resource id is reused; otherwise the layout is inflated and added.
	 */
	private fun createBlockView(
		parent: ViewGroup,
		headline: CharSequence?,
		visibleDivider: Boolean
	): ViewGroup {
		// The container layout of a block can be defined by the backend.
		var layoutName: String
		if (visibleDivider) {
			layoutName = BackendRegistry.getActiveBackend().getLayoutBlockName()
		} else {
			layoutName = BackendRegistry.getActiveBackend().getLayoutBlockNameWithoutDivider()
		}

		// first try to get a backend specific layout which is a container having an inflationArea and headLine
		var resources = resources
		var resourceId = resources.getIdentifier(
			layoutName, "layout", ResourceUtils.getPackageName(
				resources
			)
		)
		if (resourceId == 0) {
			resources = resources
			resourceId = resources.getIdentifier(
				"tickeos_layoutblock_default", "layout",
				ResourceUtils.getPackageName(resources)
			)
		}
		// Now check, if we already have such a container in our frame (created by any component)
		var block =
			parent.findViewById<View>(
				resourceId
			)
		// Create it, if not.
		if (block == null) {
			block =
				LayoutInflater.from(context).inflate(resourceId, null, false)
			parent.addView(block)
		}

		// Get the inflation area for the new detailed layout
		val inflationArea =
			block.findViewById<ViewGroup>(
				R.id.tickeos_layoutblock_inflation_area
			)

		// Add layout for headline, if we have one
		val headerSection =
			block.findViewById<ViewGroup>(
				R.id.tickeos_layoutblock_headLine
			)
		// The headline layout is always derived from the divider variant's name, even when
		// visibleDivider is false, and falls back to the default headline; it is inserted at index
		// 0 of the header section.
		if (headline != null) {
			// layout for the headline, if the backend has own for them, or use the default, if not
			val backendName: String
			backendName = BackendRegistry.getActiveBackend().getLayoutBlockName()
			resources = resources
			var headlineResId = resources.getIdentifier(
				backendName + "_headline", "layout",
				ResourceUtils.getPackageName(resources)
			)
			if (headlineResId == 0) {
				resources = resources
				headlineResId = resources.getIdentifier(
					"tickeos_layoutblock_default_headline", "layout",
					ResourceUtils.getPackageName(resources)
				)
			}
			// if headline layout is not present in the container create it now, or use the existing one
			var headLine =
				headerSection
					.findViewById<AppCompatTextView>(headlineResId)
			if (headLine == null) {
				headLine = LayoutInflater.from(context).inflate(headlineResId, null, false) as AppCompatTextView
				headerSection.addView(headLine, 0)
			}
			// set headline text
			headLine!!.text = headline
		}

		// Return the inflationArea, so the caller can inflate his layout into it.
		return inflationArea
	}

	/**
	 * While either sync runs the progress bar is shown, and the pull spinner is turned on only for
	 * the manifest sync. Example: only a ticket sync running → bar on, spinner left as it is. When
	 * both are idle the bar is hidden and the spinner switched off.
	 */
	private fun updateProgress(message: String) {
		if (isSyncing || isTicketSyncing) {
			updateProgressBar(true, message)
			if (pullToRefreshLayout != null && isSyncing) {
				pullToRefreshLayout!!.isRefreshing = true
			}
		} else {
			updateProgressBar(false, message)
			// hide the pull-refresh spinner if still displayed
			pullToRefreshLayout?.isRefreshing = false
		}
	}

	// region fragments
	private fun openLink(view: View) {
		// The target address comes from a string resource; the clicked view is not used.
		val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.tickeos_dashboard_link)))
		startActivity(browserIntent)
	}

	/**
	 * Posts to the UI thread, so the transfer message can be shown from any calling thread, and
	 * skips it once the fragment has no context.
	 */
	override fun onTransferStarted() {
		if (activity != null) {
			activity!!.runOnUiThread(object:Runnable {
				override fun run() {
					if (context != null){
						updateProgressBar(true, context!!.getString(R.string.tickeos_dialog_transfer_ticket_running_message))
					}
				}
			})
		}
	}

	override fun openReceipt(fragment: ReceiptFragment?) {
		startFragment(fragment, "ReceiptFragment")
	}

	override fun openProduct(fragment: ProductFragment) {
		eosFragmentManager.showFragment(fragment, null, 0, null, true, "ProductFragment", -1)
	}

	override fun openProductOptions(fragment: ExternalProductFragment) {
		eosFragmentManager.showFragment(fragment, null, 0, null, true, "ExternalProductFragment", -1)
	}

	// endregion
	override fun setupNavigation() {
		navigationController.setTitle(R.string.headline_dashboard)
		navigationController.enableDrawer()
		navigationController.showToolbar()
		navigationController.refresh()
	}

	/**
	 * Always hides the progress bar first; an error message takes precedence and is shown and
	 * tracked, a result message gets a dialog, and when both are null nothing else happens.
	 */
	override fun onResult(resultMessage: String?, errorMessage: String?) {
		if (activity != null) {
			activity!!.runOnUiThread(object : Runnable {
				override fun run() {
					updateProgressBar(false, "")
					if (context != null) {
						if (errorMessage != null) {
							ErrorDialogs.createBuilder(context)
								.setMessage(errorMessage)
								.show()
							TrackerRegistry.getTracker()
								.trackErrorEvent("global", errorMessage)
						} else if (resultMessage != null) {
							AlertDialog.Builder(context)
								.setTitle(R.string.tickeos_dialog_transfer_ticket_result_title)
								.setMessage(resultMessage)
								.setPositiveButton(
									R.string.dialog_set,
									DialogInterface.OnClickListener { dialog, id -> dialog.dismiss() }).create()
								.show()
						}
					}
				}
			})
		}
	}

	companion object {
		@SuppressLint("SimpleDateFormat")
		private val DATE_FORMAT_EVENT = SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss.SSS", Locale.GERMANY
		)

		/**
		 * Passes whether the product is present in the category tree as isInFavorites; requires
		 * the fragment's categoryTree to be loaded.
		 */
		private fun selectProduct(fragment: DashboardFragment, product: BaseProduct) {
			val isInFavorites: Boolean = CategoryTreeUtils.hasProduct(
				fragment.categoryTree!!,
				product.productIdentifier
			)
			CreditProductHelper.openCreditProduct(
				isInFavorites,
				product,
				fragment.activity as TickeosActivity?
			)
		}
	}
}
