/*
 * RecyclerView adapter for the saved season tickets. It reads the same seasonTickets and products
 * lists that SeasonTicketManagementFragment fills, so the fragment's callbacks only need to call
 * notifyDataSetChanged. A tap opens the ticket's product only when that product appears in the
 * products list. A long press asks to delete the ticket from customer storage and removes it from
 * the list once storage reports a deleted row.
 */
package de.rendavia.mticket.fragment.seasonticketmanagement;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.rendavia.mticket.BaseFragment;
import de.rendavia.mticket.ErrorDialogs;
import de.rendavia.mticket.TickeosLibrary;
import de.rendavia.mticket.model.product.BaseProduct;
import de.rendavia.mticket.model.product.ProductFormatter;
import de.rendavia.mticket.model.seasonticket.SeasonTicket;
import de.rendavia.mticket.peer.product.ProductRepository;
import de.rendavia.mticket.peer.storage.DeleteStorageCallback;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.tickeos.mobile.android.R;

import java.util.List;

/**
 * Model adapter for seasontickets
 */
class SeasonTicketAdapter extends RecyclerView.Adapter<SeasonTicketAdapter.SeasonTicketViewHolder> {

/**
 * Holds the row container, which takes the click listeners, and the name and description text
 * views of one row.
 */
public class SeasonTicketViewHolder extends RecyclerView.ViewHolder {

    public ViewGroup rowLayout;
    public TextView nameView;
    public TextView descriptionView;

    public SeasonTicketViewHolder(View itemView) {
        super(itemView);
        rowLayout = (ViewGroup) itemView.findViewById(R.id.tickeos_season_ticket_row);
        nameView = (TextView) itemView.findViewById(R.id.tickeos_season_ticket_name);
        descriptionView = (TextView) itemView.findViewById(R.id.tickeos_season_ticket_description);
    }
}

private final BaseFragment fragment;
/**
 * Shared with the fragment and may still be empty while products load. onBindViewHolder also
 * tolerates null.
 */
private final List<BaseProduct> products;
private final List<SeasonTicket> seasonTickets;
private final Context adapterContext;

/**
 * Keeps the lists by reference rather than copying them; changes made by the fragment show up
 * after notifyDataSetChanged.
 */
public SeasonTicketAdapter(BaseFragment fragment,
                           List<SeasonTicket> seasonTickets,
                           List<BaseProduct> products) {
    this.fragment = fragment;
    this.adapterContext = fragment.getContext();
    this.seasonTickets = seasonTickets;
    this.products = products;
}

// accessors used by the callbacks of this package
public static BaseFragment getFragment(SeasonTicketAdapter adapter) {
    return adapter.fragment;
}

public static Context getAdapterContext(SeasonTicketAdapter adapter) {
    return adapter.adapterContext;
}

/**
 * Returns the shared list untyped; the delete callback removes entries through it.
 */
public static List getSeasonTickets(SeasonTicketAdapter adapter) {
    return adapter.seasonTickets;
}

@Override
public int getItemCount() {
    return seasonTickets.size();
}

/**
 * Links the row to a product by comparing its product identifier with each entry in products and
 * stopping at the first match.
 */
@Override
public void onBindViewHolder(@NonNull SeasonTicketViewHolder vh, int position) {
    SeasonTicket seasonTicket = seasonTickets.get(position);
    boolean productFound = false;

    if (products != null) {
        for (BaseProduct product : products) {
            boolean productIdentifierMatches = product.getProductIdentifier().equals(seasonTicket.getConfig().getProductIdentifier());

            if (productIdentifierMatches) {
                productFound = true;
                break;
            }
        }
    }
    if(productFound) {
        vh.rowLayout.setOnClickListener(v -> openProduct(seasonTicket, v));
    } else {
        // Rows are recycled, so the listener is cleared explicitly. Otherwise a row without a
        // product would keep the listener from an earlier binding.
        vh.rowLayout.setOnClickListener(null);
    }
    // Long press works on every row, whether or not a product was found.
    vh.rowLayout.setOnLongClickListener(v -> onItemLongClick(seasonTicket, v));
    vh.nameView.setText(seasonTicket.getConfig().getSeasonTicketName());
    vh.descriptionView.setText(ProductFormatter.formatProduct(adapterContext, seasonTicket.getConfig(), products));
}

@Override
@NonNull
public SeasonTicketViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.fragment_season_ticket_row, parent, false);

    return new SeasonTicketViewHolder(v);
}

/**
 * Returning true consumes the long press.
 */
private boolean onItemLongClick(SeasonTicket seasonTicket, View view) {
    confirmDelete(seasonTicket);
    return true;
}

/**
 * The ticket name is filled into the confirmation text. Cancel only dismisses the dialog.
 */
private void confirmDelete(final SeasonTicket seasonTicket) {
    AlertDialog.Builder builder = new AlertDialog.Builder(adapterContext);
    builder.setMessage(String.format(adapterContext.getString(R.string.tickeos_seasonticket_confirm_delete_message), seasonTicket.getConfig().getSeasonTicketName()));
    builder.setPositiveButton(adapterContext.getString(R.string.dialog_delete), (dialog, which) -> deleteSeasonTicket(seasonTicket, dialog, which));
    builder.setNegativeButton(adapterContext.getString(R.string.dialog_cancel), null);
    builder.create().show();
}

/**
 * Deletes the entry from customer storage under "season_ticket", keyed by the ticket's guid.
 */
private void deleteSeasonTicket(SeasonTicket seasonTicket, DialogInterface dialog, int which) {
    TickeosLibrary.deleteFromCustomerStorage(adapterContext, "season_ticket", seasonTicket.getGuid(), new DeleteStorageCallback() {
        @Override
        public void onDeleted(int deletedRows) {
            // The ticket is removed locally only when exactly one row was deleted. Otherwise it
            // stays in the list.
            if(deletedRows == 1) {
                getSeasonTickets(SeasonTicketAdapter.this).remove(seasonTicket);
            }
            // The list is refreshed in both cases.
            notifyDataSetChanged();
        }

        @Override
        public void onError(HttpResponseStatus status) {
            ErrorDialogs.buildErrorDialog(SeasonTicketAdapter.getAdapterContext(SeasonTicketAdapter.this), status).create().show();
        }
    });
}

/**
 * The loaded product arrives in SeasonTicketProductCallback, which opens the detail screen.
 */
private void openProduct(SeasonTicket seasonTicket, View v) {
    new ProductRepository(adapterContext).loadProduct(seasonTicket.getConfig().getProductIdentifier(), new SeasonTicketProductCallback(this, seasonTicket));
}
}
