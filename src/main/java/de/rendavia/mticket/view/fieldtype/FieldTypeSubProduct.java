/*
 * Chooses a sub-product view type from the "selection_mode" content value: "single" gives a
 * one-item choice, "multiple" gives the multi-select view, and anything else is logged and shown
 * empty.
 */
package de.rendavia.mticket.view.fieldtype;

import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.model.product.FormField;
import de.rendavia.mticket.view.FieldView;
import de.rendavia.mticket.view.viewtypes.ViewType;
import de.rendavia.mticket.view.viewtypes.EmptyViewType;
import de.rendavia.mticket.view.viewtypes.MultipleSubProductViewType;
import de.rendavia.mticket.view.viewtypes.SubProductChoiceType;

public class FieldTypeSubProduct extends FieldType {

    /**
     * Constructor
     *
     * @param view fieldView
     */
    public FieldTypeSubProduct(FieldView view) {
        super(view);
    }


    @Override
    public ViewType createViewType(FormField model) {

        // The content must carry a selection_mode string here, because it is read without the
        // has() check that other field types use.
        String type = model.getContent().get("selection_mode").getAsString();

        // The comparison is case-sensitive; for example, "Single" goes to the logged else branch
        // and yields the empty view.
        if ("single".equals(type)) {
            return new SubProductChoiceType(getView());
        } else if ("multiple".equals(type)) {
            return new MultipleSubProductViewType(getView());
        } else {
            LogCat.e(FieldTypeSubProduct.class.getSimpleName(), "createViewType: invalid view type: " + type);
            return new EmptyViewType(getView());
        }

    }
}
