package de.rendavia.mticket.view.fieldtype;

import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.model.product.FormField;
import de.rendavia.mticket.view.FieldView;
import de.rendavia.mticket.view.viewtypes.ViewType;
import de.rendavia.mticket.view.viewtypes.ViewTypeCustomerCredit;
import de.rendavia.mticket.view.viewtypes.ViewTypeFallback;

public class FieldTypeCustomerCredit extends FieldType {

    /**
     * Constructor
     *
     * @param view fieldView
     */
    public FieldTypeCustomerCredit(FieldView view) {
        super(view);
    }

    @Override
    public ViewType createViewType(FormField model) {
        // Starts empty so a missing "type" key still reaches the fallback below after logging,
        // rather than throwing.
        String type = "";

        if (model.getContent().has("type")) {
            type = model.getContent().get("type").getAsString();
        } else {
            LogCat.e(FieldTypeCustomerCredit.class.getSimpleName(), "Content does not contain required key \"type\"");
        }

        // The literal comes first so the comparison stays false even if the content held no usable
        // type.
        if ("customer_credit".equals(type)) {
            return new ViewTypeCustomerCredit(getView());
        }

        return new ViewTypeFallback(getView());
    }
}
