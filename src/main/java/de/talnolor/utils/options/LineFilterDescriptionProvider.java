/*
 * Describes the line filter of a connection request as a mode word (inclusive or exclusive), then
 * a label, then the comma-joined filter entries.
 */
package de.talnolor.utils.options;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.common.R;
import de.talnolor.utils.ByteArrayTools;
import de.talnolor.utils.OptionDescriptionProvider;

import app.talnolor.ConnectionRequestParams;
import app.talnolor.RequestParams;

/**
 * Provider of option description regarding line filter option.
 */
public class LineFilterDescriptionProvider implements OptionDescriptionProvider {

    @NonNull
    public final Context context;
    @Nullable
    public final ConnectionRequestParams lineFilterOptions;

    public LineFilterDescriptionProvider(@NonNull Context context, @NonNull RequestParams params) {
        this.context = context;
        this.lineFilterOptions = params instanceof ConnectionRequestParams ? (ConnectionRequestParams) params : null;
    }

    @Override
    public String getOptionsDescription() {
        // A non-connection request, a null filter array and an empty filter array each give an
        // empty string.
        if (lineFilterOptions == null || lineFilterOptions.lineFilters == null || lineFilterOptions.lineFilters.length == 0) {
            return "";
        }
        // lineFilterInclusive picks which of the two mode strings starts the text.
        final String filterMode = lineFilterOptions.lineFilterInclusive ? context.getString(R.string.haf_option_line_filter_inclusive) : context.getString(R.string.haf_option_line_filter_exclusive);
        // The three parts are joined with single spaces. ByteArrayTools renders the filter entries
        // with commas between them.
        return filterMode + " " + context.getString(R.string.haf_option_line_filter_label) + " " + ByteArrayTools.toString(lineFilterOptions.lineFilters, ",");
    }
}
