/*
 * Describes one option as a label-and-value string using a template method. The constructor calls
 * buildDescription, which formats the current value through formatValue. Subclasses override
 * either step and inherit the stored result.
 */
package de.talnolor.utils.options;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.common.R;
import de.talnolor.data.request.options.ui.OptionUiElement;
import de.talnolor.utils.OptionDescriptionProvider;

import app.talnolor.RequestParams;

public class SingleOptionDescriptionProvider implements OptionDescriptionProvider {

    // Not nullable: an empty string when nothing is described.
    public final String description;

    public SingleOptionDescriptionProvider(@NonNull Context context, @NonNull OptionUiElement definition, @NonNull RequestParams options) {
        // buildDescription is called from the constructor, so overrides run before any subclass
        // fields are set and may rely only on their arguments.
        description = buildDescription(context, definition, options);
    }

    @Nullable
    public String buildDescription(@NonNull Context context, @NonNull OptionUiElement definition, @NonNull RequestParams options) {
        final Object value = options.getOptionValue(definition.getOptionKey(), false);
        // When no value is set, there is no description.
        if (value == null) {
            return "";
        }
        // formatValue is reached only with a non-null value.
        final String valueDescription = formatValue(context, value);

        return context.getString(R.string.haf_options_description_element, RequestOptionsUtils.getOptionDescriptionLabel(context, definition), valueDescription);
    }

    @Nullable
    public String formatValue(@NonNull Context context, @Nullable Object value) {
        // By default the value is formatted with its toString.
        return value.toString();
    }

    @Override
    public String getOptionsDescription() {
        return description;
    }
}
