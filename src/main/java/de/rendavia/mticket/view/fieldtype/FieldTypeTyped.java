/*
 * Narrows FieldTypeInput's mapping to a smaller set of content types by overriding createViewType
 * completely: text, date, choice, number, checkbox and iban. Any other type renders empty here,
 * including multichoice, checkbox_url and password, which the parent would handle.
 */
package de.rendavia.mticket.view.fieldtype;

import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.model.product.FormField;
import de.rendavia.mticket.view.FieldView;
import de.rendavia.mticket.view.viewtypes.ViewType;
import de.rendavia.mticket.view.viewtypes.CheckboxViewType;
import de.rendavia.mticket.view.viewtypes.ViewTypeDialogSingleChoice;
import de.rendavia.mticket.view.viewtypes.EmptyViewType;
import de.rendavia.mticket.view.viewtypes.TextViewType;
import de.rendavia.mticket.view.viewtypes.SwitchViewType;
import de.rendavia.mticket.view.viewtypes.TextViewType;
import de.rendavia.mticket.view.viewtypes.DateViewType;
import de.rendavia.mticket.view.viewtypes.NumberInputViewType;

public class FieldTypeTyped extends FieldTypeInput {

    /**
     * Constructor
     *
     * @param view fieldView
     */
    public FieldTypeTyped(FieldView view) {
        super(view);
    }

    @Override
    public ViewType createViewType(FormField model) {
        // Unlike the parent, presence is checked with has(), so a missing type key returns the
        // empty view in the else branch.
        if (model.getContent().has("type")) {
            String type = model.getContent().get("type").getAsString();

            if (type.equals("text")) {
                return new TextViewType(getView());
            }

            if (type.equals("date")) {
                return new DateViewType(getView());
            }

            if (type.equals("choice")) {
                return new ViewTypeDialogSingleChoice(getView());
            }

            if (type.equals("number")) {
                return new NumberInputViewType(getView());
            }

            // A checkbox here ignores url keys and HTML labels and only asks the backend whether
            // to use switches.
            if (type.equals("checkbox")) {
                if (BackendRegistry.getActiveBackend().useSwitches()) {
                    return new SwitchViewType(getView());
                } else {
                    return new CheckboxViewType(getView());
                }
            }

            // iban reuses the plain text view, so no IBAN-specific input widget is built here.
            if (type.equals("iban")) {
                return new TextViewType(getView());
            }
        } else {
            return new EmptyViewType(getView());
        }

        return new EmptyViewType(getView());
    }
}
