/*
 * Builds a combined description for an option group. It asks the factory for a provider for each
 * child and joins their non-empty texts with the options divider. The text is computed once in the
 * constructor and returned unchanged afterwards.
 */
package de.talnolor.utils.options;

import android.content.Context;

import androidx.annotation.NonNull;

import de.talnolor.common.R;
import de.talnolor.data.request.options.ui.OptionUiDefinition;
import de.talnolor.data.request.options.ui.OptionUiGroup;
import de.talnolor.utils.OptionDescriptionProvider;

import app.talnolor.RequestParams;

public class MultiOptionDescriptionProvider implements OptionDescriptionProvider {

    // Not nullable: an empty string when nothing is described.
    public final String description;

    public MultiOptionDescriptionProvider(@NonNull Context context, @NonNull OptionUiGroup group, @NonNull RequestParams options, boolean includeDefaults) {
        final StringBuilder description = new StringBuilder();
        // Children are visited in group order. A nested group can lead back through the factory
        // into another MultiOptionDescriptionProvider, so the walk is recursive.
        for (OptionUiDefinition uiDefinition : group.getChildren()) {
            final OptionDescriptionProvider provider = OptionDescriptionProviderFactory.createDescriptionProvider(context, uiDefinition, options, includeDefaults);
            final String subDescription = provider.getOptionsDescription();
            // Empty child texts are dropped, so no doubled or leading dividers appear.
            if (!subDescription.isEmpty()) {
                if (description.length() > 0) {
                    description.append(context.getString(R.string.haf_options_divider));
                }
                description.append(subDescription);
            }
        }
        // The text is fixed at construction, so later changes to the request params are not
        // reflected.
        this.description = description.toString();
    }

    @Override
    public String getOptionsDescription() {
        return description;
    }
}
