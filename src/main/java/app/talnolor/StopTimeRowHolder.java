/*
 * Base holder for one connection's stop time row. The constructor keeps the connection data and
 * request params and looks up the departure and arrival StopTimeViews and the start and end walk
 * info texts inside parent; subclasses fill them in bind.
 */
package app.talnolor;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.spf.R;
import de.talnolor.ui.view.StopTimeView;

public abstract class StopTimeRowHolder {
    public ViewGroup parent;
    public StopTimeView departureView;
    public StopTimeView arrivalView;
    public TextView startWalkInfo;
    public TextView endWalkInfo;
    public Connection data;
    public Context context;
    public ConnectionRequestParams connection;
    public boolean visible = true;

    public StopTimeRowHolder(@NonNull Context context, @NonNull ViewGroup parent, @NonNull Connection data,
                             @Nullable ConnectionRequestParams connection) {
        super();

        this.parent = parent;
        this.data = data;
        this.context = context;
        this.connection = connection;

        // Views are looked up by id under parent only; findViewById returns null when parent lacks
        // one.
        this.departureView = parent.findViewById(R.id.stoptime_departure);
        this.arrivalView = parent.findViewById(R.id.stoptime_arrival);
        this.startWalkInfo = parent.findViewById(R.id.text_connection_walk_infos_start);
        this.endWalkInfo = parent.findViewById(R.id.text_connection_walk_infos_end);
    }

    public abstract void bind();

}
