/*
 * Error reply model with a message, a list of validation errors and a list of layout blocks.
 */
package de.rendavia.mticket.model.tconnect;

import de.rendavia.mticket.model.JsonModel;
import de.rendavia.mticket.model.price.ValidationError;
import de.rendavia.mticket.model.product.ProductForm;

import java.util.List;

public class ErrorResponse extends JsonModel {

    private String message;
    private List<ValidationError> errors;
    private List<ProductForm> layout_blocks;

    /**
     * Returns the field as stored, so it may be null: unlike LayoutResponse, there is no
     * empty-list fallback.
     */
    public List<ProductForm> getLayoutBlocks() {
        return layout_blocks;
    }

    public String getMessage() {
        return message;
    }
}
