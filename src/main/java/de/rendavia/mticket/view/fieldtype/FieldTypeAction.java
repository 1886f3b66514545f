package de.rendavia.mticket.view.fieldtype;

import de.rendavia.mticket.model.product.FormField;
import de.rendavia.mticket.view.FieldView;
import de.rendavia.mticket.view.viewtypes.ViewType;
import de.rendavia.mticket.view.viewtypes.ViewTypeAction;

public class FieldTypeAction extends FieldType {

    /**
     * Constructor
     *
     * @param view fieldView
     */
    public FieldTypeAction(FieldView view) {
        super(view);
    }

    @Override
    public ViewType createViewType(FormField model) {
        // Every field of this type becomes an action view, whatever its content.
        return new ViewTypeAction(getView());
    }
}
