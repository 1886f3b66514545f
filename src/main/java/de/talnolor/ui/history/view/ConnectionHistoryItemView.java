/*
 * Shows a saved connection in the history list: its date, the departure and arrival stops, and
 * their times. The same texts, plus duration and change count, also form the view's spoken content
 * description. The constructor's inflateLayout call triggers initViews, which finds the text
 * views; setHistoryItem then fills them through appendText. Deleting removes the connection from
 * History, while toggling the favourite does nothing.
 */
package de.talnolor.ui.history.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;

import de.talnolor.android.R;
import de.talnolor.data.history.History;
import de.talnolor.data.history.HistoryItem;
import de.talnolor.tracking.Webbug;
import de.talnolor.utils.StringUtils;
import de.talnolor.utils.ViewUtils;

import app.talnolor.Connection;
import app.talnolor.FunctionAdapter;
import app.talnolor.LambdaAdapter;
import kotlin.jvm.functions.Function1;

public class ConnectionHistoryItemView extends HistoryItemView<Connection> {

    public static final int CONNECTION_VIEW_TYPE = 0;
    
    public TextView timeView;
    public TextView fromTimeView;
    public TextView fromView;
    public TextView toTimeView;
    public TextView toView;

    public ConnectionHistoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // inflateLayout calls initViews, so the text view fields are set only after this line.
        inflateLayout(R.layout.haf_view_connection_history_item);
    }

    @Override
    public final void initViews() {
        super.initViews();

        fromTimeView = findViewById(de.talnolor.spf.R.id.text_history_item_from_time);
        fromView = findViewById(de.talnolor.spf.R.id.text_history_item_from);

        toTimeView = findViewById(de.talnolor.spf.R.id.text_history_item_to_time);
        toView = findViewById(de.talnolor.spf.R.id.text_history_item_to);

        timeView = findViewById(de.talnolor.spf.R.id.text_history_item_time);
    }

    @Override
    public final void deleteItem() {
        Webbug.trackEvent("mytrips-deleted");
        // Uses the two-argument History.delete with false, whereas the request and station board
        // rows call the one-argument form.
        History.delete(historyItem.getData(), false);
    }

    /**
     * Left empty, so a favourite click on a connection row changes nothing.
     */
    @Override
    public final void toggleFavorite() {
    }

    @Override
    public void setHistoryItem(@NonNull HistoryItem<Connection> historyItem) {
        super.setHistoryItem(historyItem);

        Connection connection = this.historyItem.getData();
        StringBuilder contentDescription = new StringBuilder();

        // Each appendText call both shows its text and adds it, followed by a space, to the
        // description. The order is date, departure time, from, arrival time, to.
        appendText(timeView, contentDescription, (Function1) v -> StringUtils.getNiceDate(getContext(), connection.getDate()));
        // The departure and arrival times come from adapter objects that receive this view and the
        // connection, not from lambdas.
        appendText(fromTimeView, contentDescription, new LambdaAdapter(1, this, connection));
        appendText(fromView, contentDescription, (Function1) v -> connection.getDepartureStop().getLocation().getName());
        appendText(toTimeView, contentDescription, new FunctionAdapter(1, this, connection));
        appendText(toView, contentDescription, (Function1) v -> connection.getArrivalStop().getLocation().getName());

        // Duration and change count appear only in the description, never as visible text. For 2
        // changes, the description gets the duration label with the long-format duration, a space,
        // then the transfer label, a space and 2.
        String connectionDurationDescription = getContext().getString(de.talnolor.spf.R.string.haf_descr_connection_duration)
                + " " + StringUtils.formatDurationPdb(getContext(),
                connection.getDuration(), StringUtils.DurationFormatType.LONG);

        String connectionChangesDescription = getContext().getString(de.talnolor.spf.R.string.haf_descr_connection_number_transfer)
                + " " + connection.getChangeCount();

        contentDescription.append(connectionDurationDescription).append(" ").append(connectionChangesDescription);
        this.setContentDescription(contentDescription.toString());
    }

    /**
     * A view that was not found is skipped completely: the getter is not called and nothing is
     * added to the description. The getter's result is cast to String.
     */
    public static void appendText(TextView view, StringBuilder contentDescription, Function1 getter) {
        if (view != null) {
            String text = (String) getter.invoke(view);
            ViewUtils.setTextAndVisibility(view, text);
            contentDescription.append(text).append(" ");
        }
    }
}
