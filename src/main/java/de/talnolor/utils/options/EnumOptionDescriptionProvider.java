/*
 * Describes an enumerable option as its label followed by a localized name for the current value.
 * The name is picked from the definition's value descriptions by the value's ordinal, and the
 * result is built once in the inherited constructor.
 */
package de.talnolor.utils.options;

import android.content.Context;

import androidx.annotation.NonNull;

import de.talnolor.common.R;
import de.talnolor.data.request.options.model.EnumerableRequestOption;
import de.talnolor.data.request.options.ui.OptionUiElement;
import de.talnolor.utils.TalnolorTextUtils;

import app.talnolor.RequestParams;

public class EnumOptionDescriptionProvider extends SingleOptionDescriptionProvider {

    public EnumOptionDescriptionProvider(@NonNull Context context, @NonNull OptionUiElement definition, @NonNull RequestParams options) {
        super(context, definition, options);
    }

    @Override
    public final String buildDescription(@NonNull Context context, @NonNull OptionUiElement definition, @NonNull RequestParams options) {
        final Object value = options.getOptionValue(definition.getOptionKey(), false);
        if (value == null) {
            return "";
        }
        final EnumerableRequestOption enumOption = RequestOptionsUtils.getEnumOption(options, definition.getOptionKey());
        // When the key has no enumerable option, the generic label-and-value text from the base
        // class is used.
        if (enumOption == null) {
            return super.buildDescription(context, definition, options);
        } else {
            final String unknownDescription = value.toString();
            String descriptionText;
            final int valueOrdinal = enumOption.getValueOrdinal(value);
            // The value's toString is used when the array is missing or the ordinal falls outside
            // it. For example, ordinal 3 with three descriptions, or an ordinal of -1, shows
            // toString.
            if (definition.getValueDescriptions() == null || valueOrdinal < 0 || valueOrdinal >= definition.getValueDescriptions().length) {
                descriptionText = unknownDescription;
            } else {
                // The same toString text is the fallback if the named resource cannot be resolved.
                descriptionText = TalnolorTextUtils.getResourceStringByName(context, definition.getValueDescriptions()[valueOrdinal], unknownDescription);
            }
            return context.getString(R.string.haf_options_description_element, RequestOptionsUtils.getOptionDescriptionLabel(context, definition), descriptionText);
        }
    }
}
