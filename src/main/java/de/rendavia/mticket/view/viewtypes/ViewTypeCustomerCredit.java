/*
 * Shows a customer credit amount, read from the key "value", in the label-and-text layout
 * inherited from ViewTypeDisplayText. getDefaultValue reads "value" from the product content and
 * bindText reads it from the field model content. bindText puts the value into the additional info
 * view and sets hasText, which the inherited createViewHolder uses when it calls applyLayout right
 * afterwards.
 */
package de.rendavia.mticket.view.viewtypes;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.model.product.FormField;
import de.rendavia.mticket.view.FieldView;
import de.rendavia.mticket.view.viewholder.ViewHolder;

/**
 * Custom View for Customer Credit
 */

public class ViewTypeCustomerCredit extends ViewTypeDisplayText {

    // Constructors

    public ViewTypeCustomerCredit(final FieldView fieldView) {
        super(fieldView);

    }

    // ==========================================================================
    // Accessors & Mutators
    // ==========================================================================

    @Override
    public JsonElement getDefaultValue() {
        // A missing key gives JsonNull.INSTANCE rather than Java null, so callers can use the
        // returned element without a null check.
        if (getProduct().getContent().has("value")) {
            return getProduct().getContent().get("value");
        } else {
            return JsonNull.INSTANCE;
        }
    }

    // ==========================================================================
    // Inherited
    // ==========================================================================

    @Override
    public void bindText(final ViewHolder viewHolder, final FormField fieldModel) {
        if (!fieldModel.getContent().has("value")) {
            // hasText stays false, so applyLayout hides the additional info view when a label is
            // present.
            return;
        }

        // A present but JSON-null value is not Java null, so it is checked separately.
        JsonElement textNode = fieldModel.getContent().get("value");
        if (textNode == null || textNode.isJsonNull()) {
            return;
        }

        LogCat.v(ViewTypeCustomerCredit.class.getSimpleName(), "Value: " + textNode);

        // Unlike the parent's bindText, there is no HTML handling, so the text is set exactly as
        // getAsString returns it.
        viewHolder.setAdditionalInfoText(textNode.getAsString());

        // This must be set before applyLayout runs, because applyLayout picks the visibility of
        // the label and text views from it.
        this.hasText = true;
    }
}
