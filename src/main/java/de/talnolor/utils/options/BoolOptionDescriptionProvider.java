/*
 * Describes a boolean request option with a resource string chosen by its current value. The text
 * is built once, in the inherited constructor.
 */
package de.talnolor.utils.options;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.data.request.options.ui.OptionUiElement;
import de.talnolor.utils.TalnolorTextUtils;

import app.talnolor.RequestParams;

public class BoolOptionDescriptionProvider extends SingleOptionDescriptionProvider {

    public BoolOptionDescriptionProvider(@NonNull Context context, @NonNull OptionUiElement definition, @NonNull RequestParams options) {
        super(context, definition, options);
    }

    @Nullable
    @Override
    public final String buildDescription(@NonNull Context context, @NonNull OptionUiElement definition, @NonNull RequestParams options) {
        final Object value = options.getOptionValue(definition.getOptionKey(), false);
        // A value that is not a Boolean, null included, gives an empty description.
        if (!(value instanceof Boolean)) {
            return "";
        }

        @Nullable String descriptionId;
        // True uses the second value description, or the option's name when fewer than two exist.
        // False uses the first value description, or a null id when there is none.
        if ((boolean) value) {
            if (definition.getValueDescriptions() != null && definition.getValueDescriptions().length > 1) {
                descriptionId = definition.getValueDescriptions()[1];
            } else {
                descriptionId = definition.getNameId();
            }
        } else {
            if (definition.getValueDescriptions() != null && definition.getValueDescriptions().length > 0) {
                descriptionId = definition.getValueDescriptions()[0];
            } else {
                descriptionId = null;
            }
        }
        // The empty string is passed as the fallback text for the chosen resource name.
        return TalnolorTextUtils.getResourceStringByName(context, descriptionId, "");
    }
}
