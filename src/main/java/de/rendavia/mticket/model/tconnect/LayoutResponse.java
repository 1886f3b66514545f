/*
 * Holds product layout blocks; getLayoutBlocks returns an immutable empty list when the field is
 * null.
 */
package de.rendavia.mticket.model.tconnect;

import de.rendavia.mticket.model.product.ProductForm;

import java.util.Collections;
import java.util.List;

public class LayoutResponse {

    private List<ProductForm> layout_blocks;

    public List<ProductForm> getLayoutBlocks() {
        return layout_blocks == null ? Collections.emptyList() : layout_blocks;
    }
}
