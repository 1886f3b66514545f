/*
 * Shows the tickets held by a view model shared across the activity. The optional reload action is
 * set up at construction, and the views are wired in onCreateView. Each ticket update is split
 * into active and expired lists for one adapter. Pull-to-refresh, the footer text, an optional
 * sticky link button, and navigation events are driven from the same view model. A refresh starts
 * on every resume.
 */
package app.talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.talnolor.spf.R
import de.talnolor.ticketing.Ticket
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.livedata.observeEvent
import de.talnolor.utils.material.SwipeRefreshLayoutUtils
import kotlinx.coroutines.launch

/**
 * This fragment shows the web tickets, split into active and expired ones.
 */
class TicketListScreen : ScreenHolder() {

    companion object {
        private const val NO_FLAGS = 0
    }

    /**
     * Scoped to the activity, so it outlives this fragment's view and is shared with other
     * fragments of that activity.
     */
    private val viewModel: TicketViewModel by activityViewModels()

    init {
        val config: AppMainConfig = AppMainConfig.instance
        val ticketReloadUrl: CharSequence? = config.get("TICKETING_WEB_LOAD_TICKETS_URL")

        showsUpButton = true

        // The action appears only when the config holds a reload URL. The view model is first read
        // when the action is clicked.
        if (!ticketReloadUrl.isNullOrEmpty()) {
            addSimpleMenuAction(
                R.string.haf_ticket_reload,
                de.talnolor.android.R.drawable.haf_action_ticket_reload,
                NO_FLAGS
            ) {
                viewModel.loadTickets(ticketReloadUrl.toString())
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val config: AppMainConfig = AppMainConfig.instance
        // Falls back to an empty setting, and the sticky button is shown only when the resolved
        // URL is not empty.
        val stickyButtonUrl: String = UrlResolver.resolveUrl(
            requireContext(),
            config.getString("TICKETING_WEB_ENTITLEMENT_STICKY_BUTTON", "")
        )
        val rootView: View = inflater.inflate(
            de.talnolor.android.R.layout.haf_screen_ticket_web_overview,
            container,
            false
        )
        val detailsNavigator: ViewNavigation = FragmentUtils.provideTalnolorViewNavigation(this)
        val ticketListAdapter: TicketListAdapter = TicketListAdapter(
            requireActivity(),
            detailsNavigator,
            viewModel
        )
        val listEmptyTextView: TextView = rootView.findViewById(R.id.ticketweb_no_tickets_text)
        // Observed with the view's lifecycle, so updates stop when the view is destroyed. For
        // example, three tickets with one expired give two active and one expired. The empty text
        // shows only when the whole list is empty.
        viewModel.tickets.observe(viewLifecycleOwner) {
            val activeTickets = mutableListOf<Ticket>()
            val expiredTickets = mutableListOf<Ticket>()

            for (ticket in it) {
                if (ticket.isExpired) {
                    expiredTickets.add(ticket)
                } else {
                    activeTickets.add(ticket)
                }
            }

            ticketListAdapter.setActiveTickets(activeTickets)
            ticketListAdapter.setExpiredTickets(expiredTickets)
            ticketListAdapter.notifyDataSetChanged()
            ViewUtils.setVisible(listEmptyTextView, it.isEmpty())
        }
        val ticketsRecyclerView: RecyclerView =
            rootView.findViewById<RecyclerView>(R.id.ticketweb_tickets_recyclerview)
        ticketsRecyclerView.setLayoutManager(
            LinearLayoutManager(
                ticketsRecyclerView.getContext()
            )
        )
        ticketsRecyclerView.setAdapter(ticketListAdapter)

        // The footer is observed only if this layout contains the view.
        val footerTextView: TextView? = rootView.findViewById(R.id.ticketweb_footer_text)
        if (footerTextView != null) {
            viewModel.footerText.observe(viewLifecycleOwner) {
                val textValue: CharSequence? = it?.get(requireContext())
                ViewUtils.setTextAndVisibility(footerTextView, textValue)
            }
        }

        val swipeRefreshView: SwipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh)
        // When pull-to-refresh is off, the loading indicator is never observed.
        if (!viewModel.showPullToRefresh) {
            swipeRefreshView.isEnabled = false
        } else {
            SwipeRefreshLayoutUtils.setSwipeRefreshColors(swipeRefreshView)
            swipeRefreshView.setOnRefreshListener {
                // viewModelScope keeps the refresh running until the view model is cleared, not
                // just while the view exists.
                viewModel.viewModelScope.launch {
                    viewModel.refreshTickets()
                }
            }
            viewModel.showLoadingIndicator.observe(viewLifecycleOwner) {
                // A null value counts as not loading.
                swipeRefreshView.setRefreshing(it == true)
            }
        }

        val stickyButtonContainer = rootView.findViewById<View>(R.id.ticketweb_sticky_button_container)
        ViewUtils.setVisible(stickyButtonContainer, stickyButtonUrl.isNotEmpty())
        if (stickyButtonUrl.isNotEmpty()) {
            val button = stickyButtonContainer.findViewById<Button>(R.id.ticketweb_sticky_button)
            button.setOnClickListener {
                // Navigation is looked up at click time rather than reusing detailsNavigator.
                FragmentUtils.provideTalnolorViewNavigation(this).showUrl(stickyButtonUrl)
            }
        }

        viewModel.event.observeEvent(viewLifecycleOwner) {
            FragmentUtils.provideTalnolorViewNavigation(this).showScreen(it, 0)
        }
        return rootView
    }

    override fun onResume() {
        super.onResume()
        // Also runs on the first display, so tickets load without any user action.
        viewModel.viewModelScope.launch {
            viewModel.refreshTickets()
        }
    }
}
