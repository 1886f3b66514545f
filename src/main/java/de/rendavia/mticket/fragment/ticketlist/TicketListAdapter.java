/*
 * RecyclerView adapter that shows ticket meta entries in one row layout. Each view holder gets the
 * shared ticket handler when it is created. On every bind it builds a fresh row holder through
 * TicketListUtils with the navigator, then fills it with the ticket and the shared account name.
 */
package de.rendavia.mticket.fragment.ticketlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.ticket.TicketCallback;
import de.tickeos.mobile.android.R;

import java.util.List;

public class TicketListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private List<BaseTicketMeta> tickets;
    private String accountName;
    private final TicketListNavigator listener;
    private final TicketCallback ticketHandler;

    public TicketListAdapter(List<BaseTicketMeta> tickets,
            final String accountName,
            final TicketListNavigator listener,
            final TicketCallback ticketHandler)
    {

        this.tickets = tickets;
        this.accountName = accountName;
        this.listener = listener;
        this.ticketHandler = ticketHandler;
    }

    @Override
    public int getItemCount()
    {
        // A null list counts as empty, so no row is bound then.
        return tickets != null ? tickets.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        final BaseTicketMeta ticket = tickets.get(position);

        // Only holders implementing TicketRowBinder are bound; onCreateViewHolder always makes a
        // TicketViewHolder.
        if (holder instanceof TicketRowBinder)
        {
            ((TicketRowBinder) holder).bindTicket(listener, ticket, accountName);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_ticketlist_row,
                                                                           parent,
                                                                           false);
        return new TicketViewHolder(view, ticketHandler);
    }

    public interface TicketRowBinder
    {
        void bindTicket(TicketListNavigator listener, BaseTicketMeta ticket, String accountName);
    }

    public static class TicketViewHolder extends RecyclerView.ViewHolder implements TicketRowBinder
    {
        private TicketCallback ticketHandler;

        public TicketViewHolder(@NonNull View itemView,
                final TicketCallback ticketHandler)
        {
            super(itemView);
            this.ticketHandler = ticketHandler;
        }

        @Override
        public void bindTicket(TicketListNavigator listener, BaseTicketMeta ticket, String accountName)
        {
            // The row holder is recreated on every bind, even for a null ticket, which is then
            // left unfilled.
            TicketRowHolder holder = TicketListUtils.createRowHolder(itemView, listener);
            if (ticket != null)
            {
                TicketListUtils.bindRow(itemView.getContext(), holder, ticket, accountName, ticketHandler);
            }
        }
    }
}
