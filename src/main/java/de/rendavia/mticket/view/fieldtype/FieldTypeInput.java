package de.rendavia.mticket.view.fieldtype;

import com.google.gson.JsonElement;
import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.model.product.FormField;
import de.rendavia.mticket.view.FieldView;
import de.rendavia.mticket.view.viewtypes.ViewType;
import de.rendavia.mticket.view.viewtypes.ViewTypeCheckbox;
import de.rendavia.mticket.view.viewtypes.ViewTypeCheckboxLink;
import de.rendavia.mticket.view.viewtypes.ViewTypeChoice;
import de.rendavia.mticket.view.viewtypes.ViewTypeDate;
import de.rendavia.mticket.view.viewtypes.ViewTypeDisplayIcon;
import de.rendavia.mticket.view.viewtypes.ViewTypeFallback;
import de.rendavia.mticket.view.viewtypes.ViewTypeFillWithContactData;
import de.rendavia.mticket.view.viewtypes.ViewTypeNumber;
import de.rendavia.mticket.view.viewtypes.ViewTypePassword;
import de.rendavia.mticket.view.viewtypes.ViewTypePhoto;
import de.rendavia.mticket.view.viewtypes.ViewTypeSwitch;
import de.rendavia.mticket.view.viewtypes.ViewTypeSwitchLink;
import de.rendavia.mticket.view.viewtypes.ViewTypeText;
import de.rendavia.mticket.view.viewtypes.ViewTypeUniversityChoice;

public class FieldTypeInput extends FieldType {

    /**
     * Constructor
     *
     * @param view fieldView
     */
    public FieldTypeInput(FieldView view) {
        super(view);
    }

    @Override
    public ViewType createViewType(FormField model) {
        // Unlike the display and credit types, there is no has("type") check here, so content
        // without "type" leads to a call on a missing element; the null check below only covers
        // getAsString returning null.
        String type = model.getContent().get("type").getAsString();

        if (type == null) {
            return new ViewTypeFallback(getView());
        }

        if (type.equals("text")) {
            return new ViewTypeText(getView());
        }

        if (type.equals("date")) {
            return new ViewTypeDate(getView());
        }

        // Both single and multiple choice share one view; only the "ticket_role" value decides
        // whether the university variant is used.
        if (type.equals("choice") || type.equals("multichoice")) {
            JsonElement element = model.getContent().get("ticket_role");

            // The emptiness check runs first so getAsString is never called on a missing or
            // JSON-null role.
            boolean isUniversityChoose = !GsonProvider.isJsonNullOrEmpty(element) && "customer_university".equals(element.getAsString());

            if (isUniversityChoose) {
                return new ViewTypeUniversityChoice(getView());
            }
            return new ViewTypeChoice(getView());
        }

        if (type.equals("number")) {
            return new ViewTypeNumber(getView());
        }

        // Any checkbox becomes a link variant when the type says "checkbox_url", the content has a
        // "url", or the label carries HTML; otherwise a plain checkbox or switch is used.
        if (type.equals("checkbox_url") || type.equals("checkbox")) {
            if (type.equals("checkbox_url") || model.getContent().has("url") || model.hasLabelHtml()) {
                // The active backend decides between switch and checkbox styling, so the same
                // field can render differently per backend.
                if (BackendRegistry.getActiveBackend().useSwitches()) {
                        return new ViewTypeSwitchLink(getView());
                    } else {
                        return new ViewTypeCheckboxLink(getView());
                }
            } else {
                if (BackendRegistry.getActiveBackend().useSwitches()) {
                    return new ViewTypeSwitch(getView());
                } else {
                    return new ViewTypeCheckbox(getView());
                }
            }
        }

        if (type.equals("password")) {
            return new ViewTypePassword(getView());
        }

        // Both the profile image type and "photo" map to the same photo view.
        if (type.equals("_android_profileimage")) {
            return new ViewTypePhoto(getView());
        }

        if (type.equals("photo")) {
            return new ViewTypePhoto(getView());
        }

        if (type.equals("display_icon")) {
            return new ViewTypeDisplayIcon(getView());
        }

        if (type.equals("fill_with_contact_data")) {
            return new ViewTypeFillWithContactData(getView());
        }

        // Unknown type strings end here instead of raising an error.
        return new ViewTypeFallback(getView());
    }
}
