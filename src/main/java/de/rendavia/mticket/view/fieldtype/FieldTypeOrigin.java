package de.rendavia.mticket.view.fieldtype;

import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.model.product.FormField;
import de.rendavia.mticket.view.FieldView;
import de.rendavia.mticket.view.viewtypes.ViewType;
import de.rendavia.mticket.view.viewtypes.ViewTypeFallback;
import de.rendavia.mticket.view.viewtypes.ViewTypeOrigin;

public class FieldTypeOrigin extends FieldType {

    /**
     * Constructor
     *
     * @param view fieldView
     */
    public FieldTypeOrigin(FieldView view) {
        super(view);
    }

    @Override
    public ViewType createViewType(FormField model) {
        // Only this type guards against a null model; it logs and falls back instead of throwing.
        if (model == null) {
            LogCat.e(FieldTypeOrigin.class.getSimpleName(), "createViewType model = null");
            return new ViewTypeFallback(getView());
        }

        String name = model.getName();

        if ("origin".equals(name)) {
            return new ViewTypeOrigin(getView());
        }

        // Any name other than "origin" is logged as an error before falling back.
        LogCat.e(FieldTypeOrigin.class.getSimpleName(),
                     "createViewType unkown name \"" + model.getName() + "\" for type \"" + "origin" + "\"");
        return new ViewTypeFallback(getView());
    }
}
