/*
 * Builds a row builder for a stop and turns the two hide flags into show flags.
 */
package app.talnolor;

import android.content.Context;

import androidx.annotation.NonNull;

import de.talnolor.data.Stop;
import de.talnolor.utils.StyledLineResourceProvider;

public final class StopInfoFactory {
    @NonNull
    public static StopRowBuilder createStopInfo(@NonNull Context context, @NonNull Stop stop, @NonNull StyledLineResourceProvider lineResources, boolean hidePrimary, boolean hideSecondary) {
        StopRowBuilder stopRowBuilder;
        // The third flag is true only when neither part is hidden. Example: hidePrimary true and
        // hideSecondary false give false, true, false. All remaining arguments are fixed to false
        // or null.
        stopRowBuilder = new StopRowBuilder(context, stop, lineResources, !hidePrimary, !hideSecondary, !hidePrimary && !hideSecondary, false, null, null, null, null);
        return stopRowBuilder;
    }
}
