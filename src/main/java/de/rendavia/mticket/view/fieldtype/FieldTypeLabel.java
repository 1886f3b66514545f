package de.rendavia.mticket.view.fieldtype;

import de.rendavia.mticket.model.product.FormField;
import de.rendavia.mticket.view.FieldView;
import de.rendavia.mticket.view.viewtypes.ViewType;
import de.rendavia.mticket.view.viewtypes.ViewTypeLabel;

public class FieldTypeLabel extends FieldType {

    /**
     * Constructor
     *
     * @param view fieldView
     */
    public FieldTypeLabel(FieldView view) {
        super(view);
    }

    @Override
    public ViewType createViewType(FormField model) {
        // Every field of this type becomes a label, whatever its content.
        return new ViewTypeLabel(getView());
    }
}
