package de.rendavia.mticket.view.fieldtype;

import de.rendavia.mticket.model.product.FormField;
import de.rendavia.mticket.view.FieldView;
import de.rendavia.mticket.view.viewtypes.ViewType;
import de.rendavia.mticket.view.viewtypes.ViewTypeCreditAmount;
import de.rendavia.mticket.view.viewtypes.ViewTypeFallback;

public class FieldTypeCreditAmount extends FieldType {

    /**
     * Constructor
     *
     * @param view fieldView
     */
    public FieldTypeCreditAmount(FieldView view) {
        super(view);
    }

    @Override
    public ViewType createViewType(FormField model) {
        // Only a field named "credit_amount" gets the credit view; any other name falls back
        // instead of failing.
        if ("credit_amount".equals(model.getName())) {
            return new ViewTypeCreditAmount(getView());
        }

        return new ViewTypeFallback(getView());
    }
}
