/*
 * Dialog button listener that takes the user to the ticket list. It prefers an activity registered
 * for the active backend and falls back to in-app fragment navigation.
 */
package de.rendavia.mticket.buyticket.product;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.fragment.ticketlist.TicketListFragment;
import de.rendavia.mticket.fragment.ticketlist.TicketListPagerFragment;
import de.rendavia.mticket.fragment.ticketlist.TicketListTabId;
import de.rendavia.mticket.FragmentNavigator;
import de.rendavia.mticket.internal.TickeosLibraryInternal;

class TicketListClickListener implements DialogInterface.OnClickListener {

    public final ProductFragment parent;

    public TicketListClickListener(ProductFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The intent action string ends with the active backend's key, so the lookup is made per
        // backend.
        Intent intent = TickeosLibraryInternal.getIntent("de.rendavia.mticket.TickeosLibrary.TICKETLIST." + BackendRegistry.getActiveBackend().getBackendKey());
        if (!ProductFragment.startActivityWithBackend(parent, intent)) {
            // When startActivityWithBackend returns false: if the target fragment is a
            // TicketListFragment, popping the back stack returns there; otherwise a ticket list
            // pager opens on the valid tab.
            if (parent.getTargetFragment() instanceof TicketListFragment) {
                parent.getEosFragmentManager().popBackStack();
            } else {
                FragmentNavigator eosFragmentManager = parent.getEosFragmentManager();
                Bundle args = new Bundle();
                args.putInt("de.rendavia.mticket.TickeosLibrary.TICKETLIST_TAB", TicketListTabId.VALID.toInt());
                eosFragmentManager.addFragment(new TicketListPagerFragment(), args, true, "TicketListPagerFragment");
            }
        }
    }
}
