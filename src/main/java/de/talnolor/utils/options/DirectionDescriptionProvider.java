/*
 * Describes the direction filter of a station board query as one formatted string that names its
 * first destination. Any other request type gives an empty string.
 */
package de.talnolor.utils.options;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.utils.OptionDescriptionProvider;

import app.talnolor.RequestParams;
import app.talnolor.StationBoardQuery;

/**
 * Provider of option description regarding direction option.
 */
public class DirectionDescriptionProvider implements OptionDescriptionProvider {

    @NonNull
    public final Context context;
    @Nullable
    public final StationBoardQuery directionOptions;

    public DirectionDescriptionProvider(@NonNull Context context, @NonNull RequestParams params) {
        this.context = context;
        this.directionOptions = params instanceof StationBoardQuery ? (StationBoardQuery) params : null;
    }

    @Override
    public String getOptionsDescription() {
        if (directionOptions == null) {
            return "";
        }
        Location[] destinations = directionOptions.destinations;
        // An empty destinations array gives no text. When there are several destinations, only the
        // first is named and the rest are ignored.
        if (destinations.length == 0) {
            return "";
        }
        return context.getString(R.string.haf_direction_description, destinations[0].getName());
    }
}
