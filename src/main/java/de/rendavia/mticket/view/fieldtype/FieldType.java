package de.rendavia.mticket.view.fieldtype;

import de.rendavia.mticket.model.product.FormField;
import de.rendavia.mticket.view.FieldView;
import de.rendavia.mticket.view.viewtypes.ViewType;

public abstract class FieldType {

    /**
     * Attribute "viewType" contains a value representing the result of the inheriting child class's createViewType() method.
     */
    private final ViewType viewType;

    /**
     * Contains the corresponding view which this viewModel belongs too
     */
    private FieldView fieldView;

    public FieldType(FieldView fieldView) {
        this.fieldView = fieldView;
        // createViewType runs from this constructor, before any subclass fields are initialised,
        // so overrides may rely only on the fieldView set just above and on the model passed in.
        this.viewType = createViewType(fieldView.getModel());
    }

    public FieldView getView() {
        return this.fieldView;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }

    public final ViewType getViewType() {
        return viewType;
    }

    /**
     * Called exactly once, from the base constructor; the result is cached in viewType, so changes
     * to the model after construction never change the chosen view type.
     */
    public abstract ViewType createViewType(FormField profileField);
}
