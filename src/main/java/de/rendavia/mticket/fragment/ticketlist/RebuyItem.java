/*
 * Choice-dialog entry that starts a repurchase of a ticket. It makes sure the ticket has a rebuy
 * action and tags that action with the screen it came from. Then, depending on whether the action
 * is a return trip, it opens the regular product screen or the external product options screen
 * through the navigator.
 */
package de.rendavia.mticket.fragment.ticketlist;

import android.content.DialogInterface;

import de.rendavia.mticket.buyticket.product.ExternalProductFragment;
import de.rendavia.mticket.buyticket.product.ProductFragment;
import de.rendavia.mticket.common.DialogUtils;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.model.ticket.action.ExternalProductAction;
import de.rendavia.mticket.model.ticket.action.TicketAction;
import de.rendavia.mticket.model.ticket.action.TickeosProductAction;

import java.util.List;

class RebuyItem extends DialogUtils.ChoiceItem {
    public final BaseTicketMeta meta;
    public final TicketListNavigator navigator;

    public RebuyItem(CharSequence charSequence, final BaseTicketMeta meta, TicketListNavigator navigator) {
        super(charSequence);
        this.meta = meta;
        this.navigator = navigator;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With no rebuy action present, a Tickeos rebuy action is built from the ticket's
        // parameters and appended to its action list. The lines below dereference
        // getRebuyNextAction() directly and rely on it now returning an action.
        if (meta.getRebuyNextAction() == null) {
            TickeosProductAction action = new TickeosProductAction();
            action.setAction("PRODUCT_TICKEOS_REBUY");
            action.setCartProduct(meta.getParameters());

            List<TicketAction> actions = meta.getTicketActions();
            actions.add(action);
            meta.setTicketActions(actions);
        }

        // Expired tickets are reported as rebought from the history, others from the ticket list.
        String trackingScreen = (this.meta.isExpired() ? "rebuy_history" : "rebuy_ticketlist");
        meta.getRebuyNextAction().applyOrigin(trackingScreen);
        if (!meta.getRebuyNextAction().isReturnTrip()) {
            ProductFragment fragment = new ProductFragment();
            fragment.setTicketAction((TickeosProductAction) meta.getRebuyNextAction());
            navigator.openProduct(fragment);
        } else {
            ExternalProductFragment fragment = new ExternalProductFragment();
            fragment.setTicketAction((ExternalProductAction) meta.getRebuyNextAction());
            navigator.openProductOptions(fragment);
        }
    }
}
