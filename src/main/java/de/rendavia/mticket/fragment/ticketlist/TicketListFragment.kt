/*
 * Shows one tab's list of ticket metadata. The list is loaded by a background task each time the
 * fragment starts. Ticket download callbacks then change per-ticket flags and refresh the adapter.
 * Listeners are registered in onStart and removed in onStop, and the load task is cancelled on
 * stop and before each new load. A delayed runnable redraws the list when the earliest ticket end
 * time passes. A progress bar and text are shown during downloads and ticket transfers. Without a
 * logged-in account only anonymous tickets are kept.
 */
package de.rendavia.mticket.fragment.ticketlist

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.AsyncTask
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.rendavia.mticket.ErrorDialogs
import de.rendavia.mticket.TickeosLibrary
import de.rendavia.mticket.TickeosLibraryLoginEventListener
import de.rendavia.mticket.TickeosLibraryTicketDownloadEventListener
import de.rendavia.mticket.TickeosLibraryTicketSyncEventListener
import de.rendavia.mticket.backend.BackendRegistry
import de.rendavia.mticket.buyticket.product.ExternalProductFragment
import de.rendavia.mticket.buyticket.product.ProductFragment
import de.rendavia.mticket.common.ServerTimeManager
import de.rendavia.mticket.database.DatabaseProvider
import de.rendavia.mticket.fragment.receipt.ReceiptFragment
import de.rendavia.mticket.helper.EosViewUtils
import de.rendavia.mticket.internal.TickeosLibraryInternal
import de.rendavia.mticket.model.ticket.BaseTicketMeta
import de.rendavia.mticket.peer.ticket.TicketMetaTable
import de.rendavia.mticket.request.HttpResponseStatus
import de.rendavia.mticket.session.MobileShopAuthType
import de.rendavia.mticket.session.SessionManager
import de.rendavia.mticket.shortcut.AppShortcuts
import de.rendavia.mticket.ticket.TicketCallback
import de.rendavia.mticket.ticket.TicketNotifier
import de.rendavia.mticket.tracking.TrackerRegistry
import de.tickeos.mobile.android.R
import java.util.Calendar
import java.util.Date

class TicketListFragment : TicketListBaseFragment, TickeosLibraryTicketDownloadEventListener,
    TickeosLibraryTicketSyncEventListener, TickeosLibraryLoginEventListener,
    TicketListNavigator,
    SwipeRefreshLayout.OnRefreshListener, TicketLoadCallback, TicketCallback {
    /**
     * Kept so a running load can be cancelled, which leaves at most one load task started by this
     * fragment active.
     */
    private var loadTask: AsyncTask<*, *, *>? = null
    /**
     * The adapter is built on this same list object, so setTickets and the download callbacks
     * change it in place and then notify the adapter.
     */
    private val ticketList: MutableList<BaseTicketMeta> = ArrayList()
    private var rootView: View? = null
    private var progressBar: RelativeLayout? = null
    private var progressText: TextView? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null

    private var adapter: TicketListAdapter? = null
    /**
     * True by default; onCreateView reads it to show or hide the root view.
     */
    private var visible = true

    constructor()
    constructor(tabId: TicketListTabId?) : super(tabId)

    /**
     * The task gets the application context and this fragment as its callback. If the fragment has
     * no context, no new load starts, but the old task is still cancelled.
     */
    private fun loadTickets() {
        val tabId = tabId
        if (loadTask != null) {
            loadTask!!.cancel(true)
        }
        val context = context
        if (context != null) {
            loadTask = TicketLoadTask(this, context.applicationContext, tabId).execute()
        }
    }

    /**
     * Skips the redraw when the adapter is null, which is the case after onDestroyView.
     */
    private val refreshRunnable =
        Runnable {
            if (getAdapter(this) != null) {
                getAdapter(this)?.notifyDataSetChanged()
                refreshEmptyState(this)
            }
        }

    /**
     * Removing the pending runnable first keeps at most one redraw scheduled. If the earliest
     * ticket ends 90 s after server time, delay is 90000 ms. With no ticket end the day cap gives
     * about 86400000 ms. A zero or negative delay schedules nothing. The adapter must exist
     * whenever the view does.
     */
    private fun updateEmptyState() {
        val view = view
        if (view == null) {
            return
        }
        view.removeCallbacks(refreshRunnable)
        // refresh again once the earliest ticket in the list has expired
        val delay = cacheAge - ServerTimeManager.getServerTimeMillis()
        if (delay > 0) {
            view.postDelayed(refreshRunnable, delay)
        }
        if (adapter!!.itemCount > 0) {
            emptyView.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
        } else {
            emptyView.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base class inflates the layout and owns recyclerView and emptyView; the !! assumes
        // it always returns a view.
        val view = super.onCreateView(inflater, container, savedInstanceState)!!
        rootView = view

        progressBar = view.findViewById(R.id.progressbar_horizontal)
        progressText = view.findViewById(R.id.progressbar_text)

        swipeRefreshLayout = view.findViewById(R.id.tickeos_swipe_to_refresh_ticketlist_layout)
        swipeRefreshLayout!!.setColorSchemeColors(
            EosViewUtils.getThemeColor(
                context,
                R.attr.tickeos_primary_color
            )
        )
        swipeRefreshLayout!!.setOnRefreshListener(this)

        // The fragment is passed twice to the adapter, as both the navigator and the ticket
        // callback.
        adapter = TicketListAdapter(
            ticketList,
            getString(R.string.tickeos_tracking_ticket_list_listitem_purchase),
            this,
            this
        )
        recyclerView.adapter = adapter

        val llm = LinearLayoutManager(context)
        recyclerView.layoutManager = llm

        if (visible) {
            rootView!!.visibility = View.VISIBLE
        } else {
            rootView!!.visibility = View.GONE
        }

        return view
    }

    override fun onDestroyView() {
        // The pending redraw is dropped before the adapter is cleared, so no delayed refresh runs
        // against a destroyed view.
        view?.removeCallbacks(refreshRunnable)
        adapter = null
        super.onDestroyView()
    }

    /**
     * The parent pager runs the sync. Without a parent nothing happens, and setTickets turns the
     * refresh spinner off after a reload.
     */
    override fun onRefresh() {
        val fragment = parentFragment as TicketListPagerFragment?
        if (fragment != null) {
            fragment.startTicketSync(false, true)
        }
    }

    override fun onResume() {
        super.onResume()
        // Resuming re-evaluates the empty state and re-arms the expiry redraw, because time may
        // have passed while the fragment was paused.
        updateEmptyState()
    }

    override fun onStart() {
        super.onStart()

        // These registrations are undone in onStop, so callbacks only arrive between start and
        // stop.
        TickeosLibraryInternal.addTicketDownloadListener(this)
        TickeosLibraryInternal.addTicketSyncListener(this)
        TickeosLibrary.addLoginEventListener(this)

        loadTickets()
    }

    override fun onStop() {
        // The load is cancelled first, so a result that arrives after stopping is not applied to
        // the list.
        if (loadTask != null) {
            loadTask!!.cancel(true)
        }
        TickeosLibraryInternal.removeTicketDownloadListener(this)
        TickeosLibraryInternal.removeTicketSyncListener(this)
        TickeosLibrary.removeLoginEventListener(this)

        super.onStop()
    }

    /**
     * Only the first ticket whose purchaseId equals the given one is marked as failed. A null id
     * matches a ticket with a null id. If nothing matches, the list is not redrawn.
     */
    override fun onTicketDownloadFailed(
        purchaseId: String?,
        errorCode: Int
    ) {
        for (meta in ticketList) {
            if (meta.purchaseId != purchaseId) {
                continue
            }

            meta.setTemplate(false)
            meta.setLoading(false)
            meta.setDownloadError(true)
            if (adapter != null) {
                adapter!!.notifyDataSetChanged()
                updateEmptyState()
            }

            break
        }
    }

    /**
     * The stored record is read again only to copy its ticketActions. If the stored record or its
     * actions are null, the old actions stay.
     */
    override fun onTicketDownloadFinished(purchaseId: String?) {
        for (meta in ticketList) {
            if (meta.purchaseId != purchaseId) {
                continue
            }

            val table = TicketMetaTable(DatabaseProvider.getInstance(activity))
            val newMeta = table.findByPurchaseId(purchaseId)
            if (newMeta != null && newMeta.ticketActions != null) {
                meta.ticketActions = newMeta.ticketActions
            }
            meta.setTemplate(true)
            meta.setLoading(false)
            meta.setDownloadError(false)
            if (adapter != null) {
                adapter!!.notifyDataSetChanged()
                updateEmptyState()
            }
            // The notification is shown only when the active backend enables ticket notifications.
            if (BackendRegistry.getActiveBackend().isTicketNotificationEnabled()) {
                TicketNotifier.getInstance(activity).showTicket(meta)
            }

            break
        }
    }

    override fun onTicketDownloadStarted(purchaseId: String?) {
        if (context != null) {
            // The progress banner is shown whenever a context exists, even if no listed ticket
            // matches the purchaseId.
            setProgressVisible(true, getString(R.string.dialog_purchase_Confirmation_message))
        }
        for (meta in ticketList) {
            if (meta == null || meta.purchaseId != purchaseId) {
                continue
            }

            meta.setTemplate(false)
            meta.setLoading(true)
            meta.setDownloadError(false)
            if (adapter != null) {
                adapter!!.notifyDataSetChanged()
                updateEmptyState()
            }

            break
        }
    }

    /**
     * A failed sync and a finished sync both only refresh the footer timestamp. The list itself is
     * reloaded elsewhere.
     */
    override fun onTicketSyncFailed(status: HttpResponseStatus?) {
        updateFooterTimestamp()
    }

    override fun onTicketSyncFinished(success: Boolean) {
        updateFooterTimestamp()
    }

    override fun onUserLoggedIn() {}

    override fun onUserLoggedOut() {
        // The reload is moved to the UI thread. The !! throws if the fragment is not attached to
        // an activity.
        activity!!.runOnUiThread {
            reloadTickets(this)
        }
    }

    override fun onTransferStarted() {
        val activity = activity
        if (activity != null) {
            // The message is read from the context on the UI thread and skipped if the fragment
            // has lost its context by then.
            activity.runOnUiThread {
                context?.let {
                    showProgressMessage(
                        this, true, it.getString(
                            R.string.tickeos_dialog_transfer_ticket_running_message
                        )
                    )
                }
            }
        }
    }

    /**
     * Does nothing until both views have been found. Only showing is animated. Hiding resets the
     * text to the purchase confirmation message, ready for the next download.
     */
    private fun setProgressVisible(visible: Boolean, s: String?) {
        val progressText = progressText
        val progressBar = progressBar
        if (progressText != null && progressBar != null) {
            if (visible) {
                val container =
                    progressBar.parent as ViewGroup
                TransitionManager.beginDelayedTransition(container)
                progressText.text = s
                progressText.visibility = View.VISIBLE
                progressBar.visibility = View.VISIBLE
            } else {
                progressText.setText(R.string.dialog_purchase_Confirmation_message)
                progressText.visibility = View.GONE
                progressBar.visibility = View.GONE
            }
        }
    }

    override fun openProductOptions(fragment: ExternalProductFragment) {
        // The !! requires the fragment to sit inside a TicketListPagerFragment. The product is
        // shown through the pager's fragment manager under a fixed tag.
        val pagerFragment = parentFragment as TicketListPagerFragment?
        pagerFragment!!.eosFragmentManager.showFragment(fragment, null, 0, null, true, "ExternalProductFragment", -1)
    }

    override fun openProduct(fragment: ProductFragment) {
        val pagerFragment = parentFragment as TicketListPagerFragment?
        pagerFragment!!.eosFragmentManager.showFragment(fragment, null, 0, null, true, "ProductFragment", -1)
    }

    override fun openReceipt(fragment: ReceiptFragment) {
        val f = parentFragment as TicketListPagerFragment?
        f!!.startFragment(fragment, "ReceiptFragment")
    }

    /**
     * Returns the earliest end among the tickets, capped at server time plus one day. At 09:00,
     * tickets ending at 10:00 and 14:00 give 10:00. A ticket that ended at 08:00 gives 08:00, so
     * updateEmptyState schedules no redraw.
     */
    override fun getCacheAge(): Long {
        val calendar =
            ServerTimeManager.getServerCalendar()
        calendar.add(Calendar.DAY_OF_MONTH, 1)
        var maxAge = Date(calendar.timeInMillis)
        val context = context ?: return maxAge.time
        for (meta in ticketList) {
            if (meta == null) {
                continue
            }

            val state = meta.getTicketState(
                context,
                0
            )
            if (state.hasEnd()) {
                if (state.end.before(maxAge)) {
                    maxAge = state.end
                }
            }
        }

        return maxAge.time
    }

    override fun reloadData() {
        loadTickets()
    }

    /**
     * Joins the empty message with an optional hint and replaces only the first "%type" with the
     * tab's plural label. A SpannableStringBuilder keeps any styling from the string resources.
     * Tabs other than VALID and EXPIRED throw.
     */
    override fun getEmptyText(): CharSequence {
        var text: CharSequence = getText(R.string.ticketlist_empty)

        val label: CharSequence = when (tabId) {
            TicketListTabId.VALID -> getText(R.string.tab_name_current_plural)
            TicketListTabId.EXPIRED -> getText(R.string.tab_name_expired_plural)
            else -> throw IllegalStateException("tabId == " + tabId)
        }
        // The hint is added only when the active backend has no product list.
        val hint: CharSequence = if (!BackendRegistry.getActiveBackend().hasProductList()) {
            getText(R.string.ticketlist_empty_hint_without_product_list)
        } else {
            ""
        }
        val builder = SpannableStringBuilder()
        builder.append(text)
        builder.append(hint)

        text = SpannableStringBuilder(builder)
        var pos = text.toString().indexOf("%type")
        if (pos >= 0) {
            text.replace(pos, pos + "%type".length, label)
        }

        return text
    }

    /**
     * The list is replaced even when no adapter exists. A later onCreateView then builds its
     * adapter on the filled list. With NONE or ANONYMOUS auth, tickets that are not anonymous are
     * dropped.
     */
    fun setTickets(list: List<BaseTicketMeta>) {
        ticketList.clear()
        var l = list
        // without a logged-in account only anonymous tickets are shown
        if (SessionManager.getAuthType(activity) == MobileShopAuthType.NONE
            || SessionManager.getAuthType(activity) == MobileShopAuthType.ANONYMOUS
        ) {
            l = ArrayList()
            for (meta in list) {
                if (meta.isAnonymous) {
                    l.add(meta)
                }
            }
        }
        ticketList.addAll(l)
        if (adapter != null) {
            adapter!!.notifyDataSetChanged()
            updateEmptyState()
            updateFooterTimestamp()
            // Ends a swipe-to-refresh started in onRefresh, now that fresh data is shown.
            swipeRefreshLayout!!.isRefreshing = false
        }
    }

    /**
     * Metadata download events are ignored here; only per-ticket events and the all-finished event
     * change this fragment.
     */
    override fun onTicketMetaDownloadStarted(total: Int) {
    }

    override fun onTicketMetaDownloadStopped() {}

    override fun onTicketMetaDownloadFailed(
        statusCode: HttpResponseStatus?,
        ticketStates: List<String?>?
    ) {
    }

    override fun onTicketMetaDownloadFinished(ticketStates: List<String?>?) {}

    /**
     * Hides the progress views that the download-started callback showed, then initializes app
     * shortcuts with the current context.
     */
    override fun onAllTicketDownloadsFinished() {
        progressText?.visibility = View.GONE
        progressBar?.visibility = View.GONE
        AppShortcuts.init(context)
    }

    /**
     * Runs on the UI thread and always hides the progress first. An error message takes
     * precedence: it shows an error dialog and is tracked. Otherwise a non-null message opens a
     * result dialog. If both are null, only the progress is hidden.
     */
    override fun onResult(message: String?, errorMessage: String?) {
        val activity = activity
        if (activity != null) {
            activity.runOnUiThread {
                showProgressMessage(this, false, "")
                val context = context ?: return@runOnUiThread
                if (errorMessage != null) {
                    ErrorDialogs.createBuilder(context).setMessage(errorMessage).show()
                    TrackerRegistry.getTracker()
                        .trackErrorEvent("global", errorMessage)
                } else if (message != null) {
                    AlertDialog.Builder(context)
                        .setTitle(R.string.tickeos_dialog_transfer_ticket_result_title)
                        .setMessage(message)
                        .setPositiveButton(R.string.dialog_set,
                            DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }).create()
                        .show()
                }
            }
        }
    }

    /**
     * These helpers forward to private members; refreshRunnable and onUserLoggedOut call them from
     * their lambdas.
     */
    companion object {
        private fun getAdapter(fragment: TicketListFragment): TicketListAdapter? {
            return fragment.adapter
        }

        private fun reloadTickets(fragment: TicketListFragment) {
            fragment.loadTickets()
        }

        private fun refreshEmptyState(fragment: TicketListFragment) {
            fragment.updateEmptyState()
        }

        private fun showProgressMessage(fragment: TicketListFragment, visible: Boolean, s: String?) {
            fragment.setProgressVisible(visible, s)
        }
    }
}
