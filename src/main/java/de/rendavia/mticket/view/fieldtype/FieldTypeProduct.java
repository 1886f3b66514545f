/*
 * Selects a product-form view type by the field's name rather than by its content type. Date
 * names, location names, counters, zones, payment, voucher and the season-ticket name each map to
 * a fixed view type. The personalization and e-mail reminder toggles depend on the hosting client
 * and on backend settings. The field named "product" and any unknown name render nothing.
 */
package de.rendavia.mticket.view.fieldtype;

import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.fragment.seasonticketmanagement.SeasonTicketManagementFragment;
import de.rendavia.mticket.model.product.FormField;
import de.rendavia.mticket.view.FieldView;
import de.rendavia.mticket.view.viewtypes.ViewType;
import de.rendavia.mticket.view.viewtypes.CheckboxViewType;
import de.rendavia.mticket.view.viewtypes.EmptyViewType;
import de.rendavia.mticket.view.viewtypes.LocationViewType;
import de.rendavia.mticket.view.viewtypes.PaymentChoiceViewType;
import de.rendavia.mticket.view.viewtypes.CheckBoxViewType;
import de.rendavia.mticket.view.viewtypes.SwitchViewType;
import de.rendavia.mticket.view.viewtypes.DateViewType;
import de.rendavia.mticket.view.viewtypes.CounterViewType;
import de.rendavia.mticket.view.viewtypes.SwitchViewType;
import de.rendavia.mticket.view.viewtypes.TextViewType;
import de.rendavia.mticket.view.viewtypes.VoucherViewType;
import de.rendavia.mticket.view.viewtypes.ZoneViewType;

public class FieldTypeProduct extends FieldType {

    /**
     * Constructor
     *
     * @param view fieldView
     */
    public FieldTypeProduct(FieldView view) {
        super(view);
    }

    @Override
    public ViewType createViewType(FormField model) {
        String name = model.getName();

        if ("product".equals(name)) {
            return new EmptyViewType(getView());
        }

        // All five date names share one date view type; a new date field name must be added to
        // this list or it falls through to the empty view.
        if ("re_buy_validity_begin".equals(name)
                || "validation_date".equals(name)
                || "validation_end_date".equals(name)
                || "product_return_date".equals(name)
                || "product_valid_from_date".equals(name)
                ) {
            return new DateViewType(getView());
        }

        if ("personalization_switch".equals(name)) {
            // Inside the season ticket management screen the toggle is always a checkbox and the
            // backend's personalization setting is ignored; elsewhere that setting picks a switch
            // or a checkbox.
            if (getView().getClient() instanceof SeasonTicketManagementFragment) {
                return new CheckBoxViewType(getView());
            } else {
                // usePersonalizationSwitch is a separate flag from the useSwitches checked for
                // email_reminder below, so the two toggles can differ under one backend.
                if (BackendRegistry.getActiveBackend().usePersonalizationSwitch()) {
                    return new SwitchViewType(getView());
                } else {
                    return new CheckBoxViewType(getView());
                }
            }
        }

        if ("zones".equals(name)) {
            return new ZoneViewType(getView());
        }

        // location, via and destination share one location view type.
        if ("location".equals(name) || "via".equals(name) || "destination".equals(name)) {
            return new LocationViewType(getView());
        }

        if ("quantity".equals(name) || "person_number".equals(name)) {
            return new CounterViewType(getView());
        }

        if ("payment_choice".equals(name)) {
            return new PaymentChoiceViewType(getView());
        }

        if ("voucher".equals(name)) {
            return new VoucherViewType(getView());
        }

        if ("email_reminder".equals(name)) {
            if (BackendRegistry.getActiveBackend().useSwitches()) {
                return new SwitchViewType(getView());
            } else {
                return new CheckboxViewType(getView());
            }
        }

        if ("season_ticket_name".equals(name)) {
            return new TextViewType(getView());
        }

        return new EmptyViewType(getView());
    }
}
