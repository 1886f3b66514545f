package de.rendavia.mticket.view.viewtypes;

import de.rendavia.mticket.view.FieldView;

/**
 * ViewType of the "origin" field (FieldTypeOrigin): the start location of a product, chosen like
 * any other location field.
 */
public class ViewTypeOrigin extends LocationViewType {

    public ViewTypeOrigin(FieldView parent) {
        super(parent);
    }
}
