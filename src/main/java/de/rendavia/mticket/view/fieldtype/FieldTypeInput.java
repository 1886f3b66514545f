/*
 * Turns an input field's content "type" into an editable view type. Most types map directly to one
 * view type (text, date, number, password, icon, contact fill, profile image), choice and
 * multichoice share the single-choice dialog, and checkbox variants are split by whether the field
 * carries a link and by the active backend's switch setting. Unknown or missing types get the
 * empty view. FieldTypeTyped extends this class but overrides the whole method.
 */
package de.rendavia.mticket.view.fieldtype;

import com.google.gson.JsonElement;
import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.model.product.FormField;
import de.rendavia.mticket.view.FieldView;
import de.rendavia.mticket.view.viewtypes.ViewType;
import de.rendavia.mticket.view.viewtypes.CheckboxViewType;
import de.rendavia.mticket.view.viewtypes.LinkViewType;
import de.rendavia.mticket.view.viewtypes.ViewTypeDialogSingleChoice;
import de.rendavia.mticket.view.viewtypes.DateViewType;
import de.rendavia.mticket.view.viewtypes.IconViewType;
import de.rendavia.mticket.view.viewtypes.EmptyViewType;
import de.rendavia.mticket.view.viewtypes.ViewTypeFillWithContact;
import de.rendavia.mticket.view.viewtypes.NumberInputViewType;
import de.rendavia.mticket.view.viewtypes.PasswordViewType;
import de.rendavia.mticket.view.viewtypes.ProfileImageViewType;
import de.rendavia.mticket.view.viewtypes.SwitchViewType;
import de.rendavia.mticket.view.viewtypes.LinkSwitchViewType;
import de.rendavia.mticket.view.viewtypes.TextViewType;
import de.rendavia.mticket.view.viewtypes.ViewTypeDialogSingleChoice;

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
        // Content without "type", or with a JSON null there, leaves type null and falls back to
        // the empty view below.
        JsonElement typeElement = model.getContent().get("type");
        String type = GsonProvider.isJsonNullOrEmpty(typeElement) ? null : typeElement.getAsString();

        if (type == null) {
            return new EmptyViewType(getView());
        }

        // Comparisons are case-sensitive, so "Text" misses every branch and ends in the empty
        // view.
        if (type.equals("text")) {
            return new TextViewType(getView());
        }

        if (type.equals("date")) {
            return new DateViewType(getView());
        }

        if (type.equals("choice") || type.equals("multichoice")) {
            JsonElement element = model.getContent().get("ticket_role");

            boolean isUniversityChoose = !GsonProvider.isJsonNullOrEmpty(element) && "customer_university".equals(element.getAsString());

            if (isUniversityChoose) {
                return new ViewTypeDialogSingleChoice(getView());
            }
            return new ViewTypeDialogSingleChoice(getView());
        }

        if (type.equals("number")) {
            return new NumberInputViewType(getView());
        }

        // A checkbox gets the link variant when the type is checkbox_url, when the content has a
        // "url" key, or when the label carries HTML. For example, type checkbox with a url key and
        // switches enabled yields LinkSwitchViewType, while a checkbox with neither a link nor
        // switches yields CheckboxViewType.
        if (type.equals("checkbox_url") || type.equals("checkbox")) {
            if (type.equals("checkbox_url") || model.getContent().has("url") || model.hasLabelHtml()) {
                // The active backend decides at creation time between switch and checkbox styling,
                // so the same form can look different under different backends.
                if (BackendRegistry.getActiveBackend().useSwitches()) {
                        return new LinkSwitchViewType(getView());
                    } else {
                        return new LinkViewType(getView());
                }
            } else {
                if (BackendRegistry.getActiveBackend().useSwitches()) {
                    return new SwitchViewType(getView());
                } else {
                    return new CheckboxViewType(getView());
                }
            }
        }

        if (type.equals("password")) {
            return new PasswordViewType(getView());
        }

        // The Android profile-image type and photo both map to the profile-image view.
        if (type.equals("_android_profileimage")) {
            return new ProfileImageViewType(getView());
        }

        if (type.equals("photo")) {
            return new ProfileImageViewType(getView());
        }

        if (type.equals("display_icon")) {
            return new IconViewType(getView());
        }

        if (type.equals("fill_with_contact_data")) {
            return new ViewTypeFillWithContact(getView());
        }

        // Types not listed above render nothing through this class, including ones
        // FieldTypeDisplay handles, such as display_text.
        return new EmptyViewType(getView());
    }
}
