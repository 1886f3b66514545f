/*
 * Presents an ExternalProductAction, plus extra layout blocks, as a Product, so a product form can
 * be built from a ticket action. The identifier and the matching name come from the action.
 */
package de.rendavia.mticket.buyticket.product;

import java.util.ArrayList;
import java.util.List;

import de.rendavia.mticket.model.product.Product;
import de.rendavia.mticket.model.product.ProductForm;
import de.rendavia.mticket.model.product.ProductIdentifier;
import de.rendavia.mticket.model.ticket.action.ExternalProductAction;

class CartProductWrapper implements Product {

    public final List items;
    public final ExternalProductAction ticketAction;

    public CartProductWrapper(ExternalProductFragment externalProductFragment, List blocks, ExternalProductAction ticketAction) {
        this.items = blocks;
        this.ticketAction = ticketAction;
    }

    @Override
    public List<ProductForm> getLayoutBlocks() {
        // A new list is built on each call, so callers can change it without touching items. The
        // given blocks come first, then the action's own blocks.
        List<ProductForm> blocks = new ArrayList<>();
        blocks.addAll(items);
        blocks.addAll(ticketAction.getLayoutBlocks());
        return blocks;
    }

    @Override
    public ProductIdentifier getProductIdentifier() {
        return ticketAction.getProductIdentifier();
    }

    @Override
    public String getTicketMatchingName() {
        return ticketAction.getCartProductAction();
    }
}
