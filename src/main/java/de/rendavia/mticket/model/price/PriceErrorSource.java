package de.rendavia.mticket.model.price;

import de.rendavia.mticket.model.product.ProductIdentifier;

/**
 * Common view of price errors and corrections so callers can find the product and request field
 * they refer to.
 */
public interface PriceErrorSource {

    /**
     * Return field name of model object.
     *
     * @return field name
     */
    String getFieldName();

    /**
     * Return field request block of corresponding field name in model object.
     *
     * @return field request block
     */
    String getFieldRequestBlock();

    /**
     * Return product identifier of the model object.
     *
     * @return product identifier
     */
    ProductIdentifier getProductIdentifier();

}
