package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import app.talnolor.StopRowBuilder;
import app.talnolor.StopUtils;
import de.talnolor.data.Stop;
import de.talnolor.utils.RealtimeFormatter;
import de.talnolor.utils.StringUtils;

/**
 * The time of a journey at a stop, as a station board row shows it.
 */
public class StopTimeView extends AppCompatTextView {

    public StopTimeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the given time text; the view is hidden when there is none. */
    public void setUpdate(@Nullable CharSequence time) {
        setText(time);
        setVisibility(time == null || time.length() == 0 ? INVISIBLE : VISIBLE);
    }

    /** Shows the arrival or departure time of a stop row, with its realtime time. */
    public void setStop(StopRowBuilder row, boolean departure) {
        RealtimeFormatter formatter = row.formatter != null ? row.formatter : new RealtimeFormatter(getContext());
        Stop stop = row.stop;
        int time = departure ? stop.getDepartureTime() : stop.getArrivalTime();
        int timeRT = departure ? stop.getRtDepartureTime() : stop.getRtArrivalTime();
        int color = departure ? stop.getDepartureDelayColor() : stop.getArrivalDelayColor();
        setUpdate(time < 0 ? null : formatter.getFormattedTime(time, timeRT, timeRT >= 0, false, color));
    }

    /** Shows the stop's departure (or arrival) time, the realtime one where the stop has it. */
    public void setStop(Stop stop, boolean departure) {
        setUpdate(StringUtils.getStopTime(getContext(), StopUtils.getStopTime(stop, departure), true));
    }
}
