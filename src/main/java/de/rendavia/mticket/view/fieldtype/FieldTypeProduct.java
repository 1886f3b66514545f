package de.rendavia.mticket.view.fieldtype;

import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.fragment.seasonticketmanagement.SeasonTicketManagementFragment;
import de.rendavia.mticket.model.product.FormField;
import de.rendavia.mticket.view.FieldView;
import de.rendavia.mticket.view.viewtypes.ViewType;
import de.rendavia.mticket.view.viewtypes.ViewTypeCheckbox;
import de.rendavia.mticket.view.viewtypes.ViewTypeFallback;
import de.rendavia.mticket.view.viewtypes.ViewTypeLocation;
import de.rendavia.mticket.view.viewtypes.ViewTypePaymentChoice;
import de.rendavia.mticket.view.viewtypes.ViewTypePersonalizationCheckbox;
import de.rendavia.mticket.view.viewtypes.ViewTypePersonalizationSwitch;
import de.rendavia.mticket.view.viewtypes.ViewTypeProductDate;
import de.rendavia.mticket.view.viewtypes.ViewTypeQuantity;
import de.rendavia.mticket.view.viewtypes.ViewTypeSwitch;
import de.rendavia.mticket.view.viewtypes.ViewTypeText;
import de.rendavia.mticket.view.viewtypes.ViewTypeVoucher;
import de.rendavia.mticket.view.viewtypes.ViewTypeZones;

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

        // The "product" field itself is checked first and always gets the fallback view.
        if ("product".equals(name)) {
            return new ViewTypeFallback(getView());
        }

        // All these names share one product date view.
        if ("re_buy_validity_begin".equals(name)
                || "validation_date".equals(name)
                || "validation_end_date".equals(name)
                || "product_return_date".equals(name)
                || "product_valid_from_date".equals(name)
                ) {
            return new ViewTypeProductDate(getView());
        }

        if ("personalization_switch".equals(name)) {
            // Inside the season ticket management screen a checkbox is always used, whatever the
            // backend setting says.
            if (getView().getClient() instanceof SeasonTicketManagementFragment) {
                return new ViewTypePersonalizationCheckbox(getView());
            } else {
                if (BackendRegistry.getActiveBackend().usePersonalizationSwitch()) {
                    // The second argument is always true in this class.
                    return new ViewTypePersonalizationSwitch(getView(), true);
                } else {
                    return new ViewTypePersonalizationCheckbox(getView());
                }
            }
        }

        if ("zones".equals(name)) {
            return new ViewTypeZones(getView());
        }

        // Origin is absent here; it is handled by FieldTypeOrigin.
        if ("location".equals(name) || "via".equals(name) || "destination".equals(name)) {
            return new ViewTypeLocation(getView());
        }

        // Quantity and person count use the same stepper-style quantity view.
        if ("quantity".equals(name) || "person_number".equals(name)) {
            return new ViewTypeQuantity(getView());
        }

        if ("payment_choice".equals(name)) {
            return new ViewTypePaymentChoice(getView());
        }

        if ("voucher".equals(name)) {
            return new ViewTypeVoucher(getView());
        }

        if ("email_reminder".equals(name)) {
            // Backend setting picks switch or checkbox styling, as for checkbox inputs.
            if (BackendRegistry.getActiveBackend().useSwitches()) {
                return new ViewTypeSwitch(getView());
            } else {
                return new ViewTypeCheckbox(getView());
            }
        }

        if ("season_ticket_name".equals(name)) {
            return new ViewTypeText(getView());
        }

        // Any name not listed above, including a null name, ends here.
        return new ViewTypeFallback(getView());
    }
}
