/*
 * Formats an integer option value as a distance, for the label-and-value text that the base class
 * builds.
 */
package de.talnolor.utils.options;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.data.request.options.ui.OptionUiElement;
import de.talnolor.utils.StringUtils;

import app.talnolor.RequestParams;

public class DistanceOptionDescriptionProvider extends SingleOptionDescriptionProvider {

    public DistanceOptionDescriptionProvider(@NonNull Context context, @NonNull OptionUiElement definition, @NonNull RequestParams options) {
        super(context, definition, options);
    }

    @Nullable
    @Override
    public final String formatValue(@NonNull Context context, @Nullable Object value) {
        // The cast needs the option to hold an Integer. The base class calls this only after it
        // has ruled out a null value.
        return StringUtils.getFormattedDistance(context, (int) value);
    }
}
