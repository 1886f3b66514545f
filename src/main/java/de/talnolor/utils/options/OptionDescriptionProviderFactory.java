/*
 * Chooses which description provider to build for an option UI definition, given the current
 * request params. Group and products providers call back into this factory for their children, so
 * it drives the recursive walk of a definition tree. Disabled, inactive and unmatched definitions
 * get one shared static empty provider.
 */
package de.talnolor.utils.options;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.data.request.options.model.BoolRequestOption;
import de.talnolor.data.request.options.model.IntRequestOption;
import de.talnolor.data.request.options.model.RequestOption;
import de.talnolor.data.request.options.ui.OptionUiDefinition;
import de.talnolor.data.request.options.ui.OptionUiElement;
import de.talnolor.data.request.options.ui.OptionUiGroup;
import de.talnolor.utils.OptionDescriptionProvider;

import app.talnolor.OptionDescriptionHelper;
import app.talnolor.RequestParams;

public class OptionDescriptionProviderFactory {

    /**
     * This single shared instance is returned for each case that has nothing to describe.
     */
    public static OptionDescriptionHelper emptyProvider = new OptionDescriptionHelper();

    @NonNull
    public static OptionDescriptionProvider createDescriptionProvider(@NonNull Context context, @NonNull OptionUiDefinition uiDefinition, @Nullable RequestParams options, boolean showDefaultText) {
        // Null params, an EMPTY provider type or an inactive definition stop here, before any type
        // dispatch.
        if (uiDefinition.getDescriptionProvider() == OptionUiDefinition.DescriptionProviderType.EMPTY || options == null || !uiDefinition.isActive(options)) {
            return emptyProvider;
        }
        // A PRODUCTS provider type takes precedence over the definition's own type. A group marked
        // this way is therefore described by ProductsDescriptionProvider and not by
        // MultiOptionDescriptionProvider.
        if (uiDefinition.getDescriptionProvider() == OptionUiDefinition.DescriptionProviderType.PRODUCTS) {
            return new ProductsDescriptionProvider(context, uiDefinition, options, showDefaultText);
        }
        switch (uiDefinition.getType()) {
            case ANTI_VIA:
                return new AntiViaDescriptionProvider(context, options);
            case VIA:
                return new ViaDescriptionProvider(context, options);
            case GROUP:
                return new MultiOptionDescriptionProvider(context, (OptionUiGroup) uiDefinition, options, showDefaultText);
            case OPTION:
                final OptionUiElement element = (OptionUiElement) uiDefinition;
                // An option key with no entry in the request's option map gets the empty provider.
                final RequestOption optionInstance = (RequestOption) options.getRequestOptions().get(element.getOptionKey());
                if (optionInstance == null) {
                    return emptyProvider;
                }
                // Checks run in order: boolean, then enumerable, then integer. The first one that
                // matches decides the provider.
                if (optionInstance instanceof BoolRequestOption) {
                    return new BoolOptionDescriptionProvider(context, element, options);
                }
                if (optionInstance.isEnum()) {
                    return new EnumOptionDescriptionProvider(context, element, options);
                }
                if (optionInstance instanceof IntRequestOption) {
                    // Integer options are shown as durations only when the definition's provider
                    // type is DURATION. Every other integer option is formatted as a distance.
                    if (uiDefinition.getDescriptionProvider() == OptionUiDefinition.DescriptionProviderType.DURATION) {
                        return new DurationOptionDescriptionProvider(context, element, options);
                    }
                    return new DistanceOptionDescriptionProvider(context, element, options);
                }
                // Any remaining option kind shows its value's toString.
                return new SingleOptionDescriptionProvider(context, element, options);
            case PRODUCTS:
                return new ProductsDescriptionProvider(context, uiDefinition, options, showDefaultText);
            case LINE_FILTER:
                return new LineFilterDescriptionProvider(context, options);
            case DIRECTION:
                return new DirectionDescriptionProvider(context, options);
            default:
                return emptyProvider;
        }
    }

}
