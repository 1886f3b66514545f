/*
 * Describes the via stops of a connection request as one formatted entry per set slot, joined by
 * the options divider. Each entry can be followed by a stop duration. Any other request type gives
 * an empty string.
 */
package de.talnolor.utils.options;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.data.history.SmartLocationKt;
import de.talnolor.utils.OptionDescriptionProvider;
import de.talnolor.utils.StringUtils;

import app.talnolor.ConnectionRequestParams;
import app.talnolor.RequestParams;

/**
 * Provider of data description regarding Via stop.
 */
public class ViaDescriptionProvider implements OptionDescriptionProvider {

    @NonNull
    public final Context context;
    @Nullable
    public final ConnectionRequestParams viaOptions;

    public ViaDescriptionProvider(@NonNull Context context, @NonNull RequestParams params) {
        this.context = context;
        this.viaOptions = params instanceof ConnectionRequestParams ? (ConnectionRequestParams) params : null;
    }

    @Override
    public String getOptionsDescription() {
        if (viaOptions == null) {
            return "";
        }
        StringBuilder description = new StringBuilder();

        // Iterates up to the configured via maximum, so vias and viaDurations must each have at
        // least that many slots. Empty slots are skipped, and the divider goes only between
        // entries.
        for (int i = 0; i < MainConfig.instance.getMaxVias(); i++) {
            Location via = this.viaOptions.vias[i];
            if (via != null) {
                if (description.length() > 0) {
                    description.append(context.getString(R.string.haf_options_divider));
                }
                // The location is wrapped with asSmart to get its display title.
                description.append(
                        context.getString(R.string.haf_via_description, SmartLocationKt.asSmart(via).getTitle()));

                // The duration is read from the same slot index as the via, so the two arrays stay
                // paired.
                int viaDuration = this.viaOptions.viaDurations[i];
                // The duration is added only when the VIA_DURATION_ENABLED flag is on and the
                // stored minutes are positive. For example, 0 adds nothing, while 15 appends the
                // formatted duration after a space.
                if (MainConfig.instance.getBoolean("VIA_DURATION_ENABLED", false) && viaDuration > 0) {
                    description.append(" ").append(
                            context.getString(R.string.haf_via_duration_description, StringUtils.formatDurationMinutes(context, viaDuration)));
                }
            }
        }
        return description.toString();
    }
}
