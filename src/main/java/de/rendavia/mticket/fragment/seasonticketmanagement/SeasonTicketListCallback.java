/*
 * Adds products loaded by ProductListLoader to the list that SeasonTicketManagementFragment shares
 * with its adapter, then refreshes the rows. It leaves the progress bar and the add action alone,
 * since ProductListCallback handles those. Errors are shown in a dialog.
 */
package de.rendavia.mticket.fragment.seasonticketmanagement;

import de.rendavia.mticket.ErrorDialogs;
import de.rendavia.mticket.model.product.BaseProduct;
import de.rendavia.mticket.peer.product.ResponseCallback;
import de.rendavia.mticket.request.HttpResponseStatus;

import java.util.List;

class SeasonTicketListCallback implements ResponseCallback<List<BaseProduct>> {
    
    public final SeasonTicketManagementFragment fragment;

    public SeasonTicketListCallback(SeasonTicketManagementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<BaseProduct> products) {
        // Appends rather than replaces, so these products end up next to the ones from the catalog
        // callback.
        SeasonTicketManagementFragment.getProducts(fragment).addAll(products);
        SeasonTicketManagementFragment.getAdapter(fragment).notifyDataSetChanged();
    }

    @Override 
    public void onError(HttpResponseStatus status) {
        ErrorDialogs.buildErrorDialog(fragment.getContext(), status).create().show();
    }
    
}
