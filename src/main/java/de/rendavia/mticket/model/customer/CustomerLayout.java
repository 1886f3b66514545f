package de.rendavia.mticket.model.customer;

import de.rendavia.mticket.model.product.ProductForm;

import java.util.List;

/**
 * The backend's description of a customer page (e.g. the customer's credit): the blocks of fields
 * to show, in the form that products use.
 */
public class CustomerLayout {

    private List<ProductForm> layout_blocks;

    public List<ProductForm> getLayoutBlocks() {
        return layout_blocks;
    }
}
