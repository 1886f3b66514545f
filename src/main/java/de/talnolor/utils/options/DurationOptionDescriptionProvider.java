/*
 * Formats an integer option value as a duration in minutes, for the label-and-value text that the
 * base class builds.
 */
package de.talnolor.utils.options;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.data.request.options.ui.OptionUiElement;
import de.talnolor.utils.StringUtils;

import app.talnolor.RequestParams;

public class DurationOptionDescriptionProvider extends SingleOptionDescriptionProvider {

    public DurationOptionDescriptionProvider(@NonNull Context context, @NonNull OptionUiElement definition, @NonNull RequestParams options) {
        super(context, definition, options);
    }

    @Nullable
    @Override
    public final String formatValue(@NonNull Context context, @Nullable Object value) {
        // The cast needs an Integer. The base class reaches this only with a non-null value, so
        // the cast never sees null.
        return StringUtils.formatDurationMinutes(context, (int) value);
    }
}
