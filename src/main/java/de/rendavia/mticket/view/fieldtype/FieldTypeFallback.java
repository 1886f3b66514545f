package de.rendavia.mticket.view.fieldtype;

import de.rendavia.mticket.model.product.FormField;
import de.rendavia.mticket.view.FieldView;
import de.rendavia.mticket.view.viewtypes.ViewType;
import de.rendavia.mticket.view.viewtypes.ViewTypeFallback;

public class FieldTypeFallback extends FieldType {

    /**
     * Constructor
     *
     * @param view fieldView
     */
    public FieldTypeFallback(FieldView view) {
        super(view);
    }

    @Override
    public ViewType createViewType(FormField model) {
        // Ignores the model entirely, so every field of this type renders with the fallback view.
        return new ViewTypeFallback(getView());
    }
}
