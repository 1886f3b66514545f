package de.talnolor.utils;

import android.content.Context;
import android.text.TextUtils;

import de.talnolor.android.R;
import de.talnolor.data.Location;

import app.talnolor.CodedException;
import app.talnolor.LoadError;
import app.talnolor.SearchInputError;

/**
 * The texts shown to the user for loading errors, failed requests and invalid search input.
 */
public final class ErrorMessageFormatter {
    private ErrorMessageFormatter() {
    }

    /** The message of the error if it has one, else the text of its kind. */
    public static CharSequence formatErrorForOutput(Context context, LoadError error) {
        if (error == null) {
            return context.getText(R.string.haf_error_unknown);
        }
        if (!TextUtils.isEmpty(error.message)) {
            return error.message;
        }
        if (error.type instanceof LoadError.RequestErrorType) {
            switch ((LoadError.RequestErrorType) error.type) {
                case CANCELLED:
                    return context.getText(R.string.haf_search_cancelled);
                case DEVICE_OFFLINE:
                    return context.getText(R.string.haf_error_device_offline);
                case NO_RESPONSE:
                    return context.getText(R.string.haf_error_no_response);
                case RESPONSE_EMPTY:
                    return context.getText(R.string.haf_error_response_empty);
                case REQUEST_UNSUPPORTED:
                    return context.getText(R.string.haf_error_request_unsupported);
                case ONLINE_MATCH_FAILED:
                    return context.getText(R.string.haf_location_unknown);
                case INTERNAL_STORAGE_ERROR:
                    return context.getText(R.string.haf_error_internal_storage);
                default:
                    break;
            }
        }
        return context.getText(R.string.haf_error_unknown);
    }

    /** The text for a failed request: a coded error's own message, else that of its loading error. */
    public static CharSequence formatErrorForOutput(Context context, Throwable error) {
        if (error instanceof CodedException && !TextUtils.isEmpty(((CodedException) error).message)) {
            return ((CodedException) error).message;
        }
        if (error == null) {
            return formatErrorForOutput(context, (LoadError) null);
        }
        return formatErrorForOutput(context, RequestErrorsKt.toRequestError(error));
    }

    /**
     * The text for invalid search input; empty for a cancelled search. An unknown location is
     * named if given.
     */
    public static CharSequence formatErrorForOutput(Context context, SearchInputError error, Location location) {
        if (error == null || error == SearchInputError.CANCELED) {
            return "";
        }
        switch (error) {
            case LOCATION_UNKNOWN:
                CharSequence text = context.getText(R.string.haf_location_unknown);
                return location != null && !TextUtils.isEmpty(location.getName()) ? location.getName() + ": " + text : text;
            case CURRENT_POSITION_UNKNOWN:
                return context.getText(R.string.haf_error_current_position_noservice);
            case INPUT_EQUIVALENT:
            case INPUT_EQUIVALENT_STATIONTABLE:
                return context.getText(R.string.haf_error_input_equivalent);
            case SEARCH_MODE_INCOMPATIBLE:
                return context.getText(R.string.haf_error_search_mode_incompatible);
            default:
                return context.getText(R.string.haf_incomplete_input);
        }
    }
}
