package de.rendavia.mticket.model.product;

import java.util.List;

/**
 * A product that carries its own ticket matching name and layout blocks.
 */
public interface Product extends IdentifiableProduct
{
    /**
     * Returns the ticket_matching_name of this product.
     */
    String getTicketMatchingName();

    /**
     * Returns the layout_blocks of this product.
     */
    List<ProductForm> getLayoutBlocks();
}
