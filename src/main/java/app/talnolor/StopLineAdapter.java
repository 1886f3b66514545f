/*
 * Adapter for a simple list of stops along a line. The constructor builds one row object per stop
 * up front, flagging the first and the last, and bindView then fills each row's name and line
 * marker from that list. The last row is shown with a bold name and a big marker, and every other
 * row with a normal name and a small marker.
 */
package app.talnolor;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import de.talnolor.android.R;
import de.talnolor.ui.view.perl.PerlView;
import de.talnolor.utils.StyledLineResourceProvider;

import java.util.ArrayList;

public final class StopLineAdapter extends RecyclerAdapterBase {
    @NonNull
    public final ArrayList stops;

    public StopLineAdapter(@NonNull Context context, @NonNull StopList stopList, @NonNull StyledLineResourceProvider lineResources) {
        super(R.layout.haf_view_stop_line_simple);
        int count = stopList.getStopCount();
        // The first stop is added before the loop and the last after it, so the loop covers only
        // the middle stops. With 4 stops, index 0 is first, 1 and 2 are middle and 3 is last. With
        // a single stop, last is 0 and stop 0 is added twice, once flagged first and once flagged
        // last.
        int last = count - 1;
        ArrayList stops = new ArrayList<>(count);
        stops.add(StopInfoFactory.createStopInfo(context, stopList.getStop(0), lineResources, true, false));
        for (int i = 1; i < last; i++) {
            stops.add(StopInfoFactory.createStopInfo(context, stopList.getStop(i), lineResources, false, false));
        }
        stops.add(StopInfoFactory.createStopInfo(context, stopList.getStop(last), lineResources, false, true));
        this.stops = stops;
    }

    @Override
    public final int getItemCount() {
        return stops.size();
    }

    @Override
    public final void bindView(int position, @NonNull View itemView) {
        // Items are stored untyped, so createStopInfo must return StopRowBuilder objects or this
        // cast throws ClassCastException.
        StopRowBuilder stopInfo = (StopRowBuilder) stops.get(position);

        boolean isLastStop = position == stops.size() - 1;

        TextView stopName = itemView.findViewById(de.talnolor.spf.R.id.text_stop_name);
        // Null checks let layouts without a name view or a marker view still bind.
        if(null != stopName) {
            stopName.setText(stopInfo.buildTitle());
            // Both the typeface and the marker style are set on every bind, so a recycled row
            // drops the last-stop look it had before.
            stopName.setTypeface(null, isLastStop ? Typeface.BOLD : Typeface.NORMAL);
        }

        PerlView filledMarker = itemView.findViewById(de.talnolor.spf.R.id.perl);
        if (null != filledMarker) {
            stopInfo.applyLineStyle(filledMarker);
            filledMarker.setMarkerStyle(isLastStop ? PerlView.MarkerStyle.BIG : PerlView.MarkerStyle.SMALL);
        }

    }
}
