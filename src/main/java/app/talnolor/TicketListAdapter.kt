/*
 * Shows tickets as one flat RecyclerView list: a header at position 0, the active tickets, a
 * second header only when both lists are non-empty, then the expired tickets. getTicket maps a
 * position to a ticket or null for headers, and item count, view type, stable id, binding and
 * click handlers all depend on that mapping. Ticket rows show a web tariff view; tapping opens the
 * ticket, and a long press asks to delete it unless the view model is read-only. Header rows show
 * the section title, and only the top header shows the support button.
 */
package app.talnolor

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.tariff.WebviewTariffEntryView
import de.talnolor.ticketing.Ticket
import de.talnolor.utils.Bindable

class TicketListAdapter(
    activity: FragmentActivity,
    val viewNavigation: ViewNavigation,
    private val viewModel: TicketViewModel
) : RecyclerView.Adapter<TicketListAdapter.BaseTicketViewHolder>() {
    private val activity: Activity = activity

    sealed class BaseTicketViewHolder(v: View):RecyclerView.ViewHolder(v), Bindable<Int>
    private inner class TicketViewHolder(v: View) :BaseTicketViewHolder(v){
        private val webView:WebviewTariffEntryView = v.findViewById(R.id.tariffentry_webview)

        override fun bind(pos: Int) {
            this@TicketListAdapter.getTicket(pos)?.let {
                webView.setWebviewTicket(it)
            }
        }

        init {
            if (!viewModel.isReadOnly) {
                // The long-press delete listener is installed only when the view model is
                // writable, so read-only lists just open tickets.
                webView.setOnLongClickListener {
                    // The position is read at click time; a header or RecyclerView's -1
                    // no-position gives a null ticket, so nothing happens.
                    val pos = adapterPosition
                    this@TicketListAdapter.getTicket(pos)
                        ?.let { viewNavigation.materialDeleteTicketRequest(it, activity) }
                    true
                }
            }
            webView.setOnClickListener {
                val pos = adapterPosition
                this@TicketListAdapter.getTicket(pos)
                    ?.let { viewNavigation.navigateToTicket(it,activity, null) }
            }
        }
    }
    inner class TicketHeaderViewHolder(v: View):BaseTicketViewHolder(v){
        val ticketListAdapter get() = this@TicketListAdapter
        private val titleView: TextView = v.findViewById(de.talnolor.spf.R.id.text_title)
        private val supportButton: Button = v.findViewById(de.talnolor.spf.R.id.button_msp_support)

        override fun bind(pos: Int) {
            // Only the topmost header shows the support button
            val isTopHeader = pos == 0
            supportButton.visibility = if (isTopHeader) View.VISIBLE else View.GONE

            when (this@TicketListAdapter.getItemViewType(pos)) {
                ACTIVE_HEADER_ITEM_VIEW_TYPE -> titleView.setText(de.talnolor.spf.R.string.haf_ticket_state_active)
                EXPIRED_HEADER_ITEM_VIEW_TYPE -> titleView.setText(de.talnolor.spf.R.string.haf_ticket_state_expired)
            }
        }

        init {
            supportButton.setOnClickListener { view -> Favorites.openSupport(view) };
        }
    }
    private var activeTickets:List<Ticket> = emptyList()
    private var expiredTickets:List<Ticket> = emptyList()
    /**
     * Stable ids come from getItemId, which uses ticket ids instead of positions.
     */
    init {
        setHasStableIds(true)
    }

    /**
     * Neither setter notifies the adapter; positions are recomputed from both lists the next time
     * they are queried.
     */
    fun setActiveTickets(tickets: List<Ticket>) {
        activeTickets = tickets
    }

    fun setExpiredTickets(tickets: List<Ticket>) {
        expiredTickets = tickets
    }
    /**
     * With 2 active and 3 expired tickets: expStart is 3 and expHeaderPos is 4, so 0 is a header,
     * 1 and 2 are active, 3 is the expired header and 4 to 6 are expired. With no active tickets
     * both values are 1, so the expired tickets start right after the single header.
     */
    fun getTicket(pos: Int): Ticket? {
        val expStart = activeTickets.size + 1

        val expHeaderPos = expStart + if (activeTickets.isNotEmpty()) 1 else 0
        if(pos < 1){
            return null
        } else if(pos < expStart) {
            return activeTickets[pos-1]
        } else if(pos < expHeaderPos){
            return null
        }
        return expiredTickets.getOrNull(pos-expHeaderPos)
    }
    override fun getItemCount(): Int {
        val expStart = activeTickets.size + 1

        // The extra header is counted only when both lists are non-empty; with 2 active and 0
        // expired the count is 3, so getTicket's larger expHeaderPos is never reached.
        val expHeaderPos = expStart + if (expiredTickets.isNotEmpty() && activeTickets.isNotEmpty()) 1 else 0
        val stop = expHeaderPos + expiredTickets.size
        return stop
    }

    override fun getItemId(pos: Int): Long {
        val ticket = getTicket(pos)
        // Ticket rows use the hash of the ticket id, and header rows use their view type number as
        // the id.
        return (ticket?.id?.hashCode() ?: getItemViewType(pos)).toLong()
    }

    override fun getItemViewType(pos: Int): Int {
        if(getTicket(pos) != null) return TICKET_ITEM_VIEW_TYPE;
        return when {
            // Position 0 is the active header when there are active tickets; otherwise any header
            // is the expired header when expired tickets exist, and the empty header when both
            // lists are empty.
            pos == 0 && activeTickets.isNotEmpty() -> ACTIVE_HEADER_ITEM_VIEW_TYPE
            expiredTickets.isNotEmpty() -> EXPIRED_HEADER_ITEM_VIEW_TYPE
            else -> EMPTY_HEADER_ITEM_VIEW_TYPE
        }
    }


    override fun onBindViewHolder(holder: BaseTicketViewHolder, pos: Int) {
        holder.bind(pos);
    }

    /**
     * Every non-ticket view type, including the empty header, gets the header layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseTicketViewHolder {
        return when(viewType){
            TICKET_ITEM_VIEW_TYPE -> {
                val itemView: View = LayoutInflater.from(activity)
                    .inflate(R.layout.haf_view_webtariff_entry, parent, false)
                TicketViewHolder(itemView)
            }
            else -> {
                val itemView: View = LayoutInflater.from(activity)
                    .inflate(R.layout.haf_view_webtariff_header, parent, false)
                TicketHeaderViewHolder(itemView)
            }
        }
    }

    companion object {
         const val TICKET_ITEM_VIEW_TYPE = 0
         const val ACTIVE_HEADER_ITEM_VIEW_TYPE = 1
         const val EXPIRED_HEADER_ITEM_VIEW_TYPE = 2
         const val EMPTY_HEADER_ITEM_VIEW_TYPE = 3
    }

}
