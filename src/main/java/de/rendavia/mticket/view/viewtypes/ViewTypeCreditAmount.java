package de.rendavia.mticket.view.viewtypes;

import de.rendavia.mticket.view.FieldView;

/**
 * ViewType of the "credit_amount" field (FieldTypeCreditAmount): the amount of credit to top up,
 * entered as a number.
 */
public class ViewTypeCreditAmount extends NumberInputViewType {

    public ViewTypeCreditAmount(FieldView parent) {
        super(parent);
    }
}
