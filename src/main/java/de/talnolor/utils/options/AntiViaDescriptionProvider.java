/*
 * Builds one line of text that names each anti-via location set on a connection request, with the
 * options divider between entries. The constructor keeps the params only when they are
 * ConnectionRequestParams, so any other request type leaves the field null and gives an empty
 * description.
 */
package de.talnolor.utils.options;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.utils.OptionDescriptionProvider;

import app.talnolor.ConnectionRequestParams;
import app.talnolor.RequestParams;

/**
 * Provider of data description regarding AntiVia filter.
 */
public class AntiViaDescriptionProvider implements OptionDescriptionProvider {

    @NonNull
    public final Context context;
    @Nullable
    public final ConnectionRequestParams antiViaOptions;

    public AntiViaDescriptionProvider(@NonNull Context context, @NonNull RequestParams params) {
        this.context = context;
        this.antiViaOptions = params instanceof ConnectionRequestParams ? (ConnectionRequestParams) params : null;
    }

    @Override
    public String getOptionsDescription() {
        if (antiViaOptions == null) {
            return "";
        }
        StringBuilder description = new StringBuilder();

        // Walks slots from 0 up to the configured maximum rather than the array length, so
        // antiVias must hold at least that many entries. Null slots are skipped: locations set in
        // slots 0 and 2 give two entries.
        for (int i = 0; i < MainConfig.instance.getMaxAntiVias(); i++) {
            Location antiVia = antiViaOptions.antiVias[i];
            if (antiVia != null) {
                // The divider goes only between entries and never before the first one.
                if (description.length() > 0) {
                    description.append(context.getString(R.string.haf_options_divider));
                }
                description.append(
                        context.getString(R.string.haf_anti_via_description, antiVia.getName()));
            }
        }
        return description.toString();
    }
}
