/*
 * Opens the season ticket detail screen once a product loaded for a tapped row arrives. The
 * product, the ticket's config and its guid are passed as arguments, and the screen is shown
 * through the fragment manager of the fragment that owns the adapter. If loading fails, an error
 * dialog is shown in the adapter's context.
 */
package de.rendavia.mticket.fragment.seasonticketmanagement;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import de.rendavia.mticket.ErrorDialogs;
import de.rendavia.mticket.model.product.BaseProduct;
import de.rendavia.mticket.model.seasonticket.SeasonTicket;
import de.rendavia.mticket.peer.product.ResponseCallback;
import de.rendavia.mticket.request.HttpResponseStatus;

class SeasonTicketProductCallback implements ResponseCallback<BaseProduct> {
    
    public final SeasonTicketAdapter adapter;
    public final SeasonTicket seasonTicket;

    public SeasonTicketProductCallback(SeasonTicketAdapter adapter, SeasonTicket seasonTicket) {
        this.adapter = adapter;
        this.seasonTicket = seasonTicket;
    }
    
    @Override
    public void onSuccess(BaseProduct product) {
        Bundle args = new Bundle();
        // The detail screen reads these three arguments under the keys defined in
        // SeasonTicketDetailFragment.
        args.putParcelable(SeasonTicketDetailFragment.ARG_PRODUCT, product);
        args.putParcelable(SeasonTicketDetailFragment.ARG_SEASON_TICKET_CONFIG, seasonTicket.getConfig());
        args.putString(SeasonTicketDetailFragment.ARG_GUID, seasonTicket.getGuid());
        Fragment fragment = new SeasonTicketDetailFragment();
        fragment.setArguments(args);
        // Added under the tag "ProductFragment".
        SeasonTicketAdapter.getFragment(adapter).getEosFragmentManager().showFragment(fragment, null, 0, null, true, "ProductFragment", -1);
    }

    @Override
    public void onError(HttpResponseStatus status) {
        ErrorDialogs.buildErrorDialog(SeasonTicketAdapter.getAdapterContext(adapter), status).create().show();
    }

}
