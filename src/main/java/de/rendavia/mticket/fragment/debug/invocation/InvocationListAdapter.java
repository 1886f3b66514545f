/*
 * Lists every stored invocation record in a ListView, one styled row per record. The constructor
 * queries the store synchronously, on the calling thread, and fills the list it was handed.
 * getView then binds each record's time, method, arguments and result into a recycled row,
 * choosing colour by outcome and weight by kind.
 */
package de.rendavia.mticket.fragment.debug.invocation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.peer.invocation.InvocationRecord;
import de.rendavia.mticket.peer.invocation.InvocationStore;
import de.tickeos.mobile.android.R;

import java.util.ArrayList;
import java.util.Date;

public class InvocationListAdapter extends ArrayAdapter<InvocationRecord> {

    /**
     * Row layout inflated by getView, supplied by the caller.
     */
    private final int layoutResId;

    public InvocationListAdapter(final Context context, final int layoutResId, final ArrayList<InvocationRecord> entries) {
        // Resource 0 is passed because getView inflates layoutResId itself. The adapter keeps a
        // reference to entries, so adding to that list below fills the adapter.
        super(context, 0, entries);

        this.layoutResId = layoutResId;

        final InvocationStore store = new InvocationStore(context, DatabaseProvider.getInstance(context));
        // The null and true arguments are passed on to the store unchanged. "time desc" requests
        // descending time order, so the newest records come first.
        entries.addAll(store.queryAll(null, true, "time desc"));

        // Needed because the backing list was changed directly rather than through
        // ArrayAdapter.add.
        notifyDataSetChanged();
    }


    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        final Object tag = (convertView == null) ? null : convertView.getTag();
        final InvocationViewHolder viewHolder;
        // The instanceof test covers a null convertView, a missing tag and a tag of another type;
        // in each case a fresh row is inflated.
        if (!(tag instanceof InvocationViewHolder)) {
            convertView = LayoutInflater.from(getContext()).inflate(this.layoutResId, parent, false);
            viewHolder = new InvocationViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (InvocationViewHolder) tag;
        }

        final InvocationRecord invocation = getItem(position);

        // The timestamp is handed to java.util.Date, which treats it as milliseconds since the
        // epoch.
        viewHolder.timeView.setText("Time: " + new Date(invocation.getTimestamp()));
        viewHolder.methodView.setText("Method: " + invocation.getMethod());
        viewHolder.argsView.setText(invocation.describeArguments(2));
        viewHolder.resultView.setText(invocation.describeResult(2));

        final int mainColor;
        // Outcome 2 gives red and 1 gives grey; any other value, including 0, gives black.
        switch (invocation.getOutcome()) {
            case 2:
                mainColor = Color.RED;
                break;
            case 1:
                mainColor = Color.GRAY;
                break;
            default:
                mainColor = Color.BLACK;
                break;
        }

        viewHolder.timeView.setTextColor(mainColor);
        viewHolder.methodView.setTextColor(mainColor);
        viewHolder.argsView.setTextColor(mainColor);
        viewHolder.resultView.setTextColor(mainColor);

        // Both branches set the typeface on all four views, because a recycled row still carries
        // the previous record's styling.
        if (invocation.getKind() == 2) {
            viewHolder.timeView.setTypeface(null, Typeface.BOLD);
            viewHolder.methodView.setTypeface(null, Typeface.BOLD);
            viewHolder.argsView.setTypeface(null, Typeface.BOLD);
            viewHolder.resultView.setTypeface(null, Typeface.BOLD);
        } else {
            viewHolder.timeView.setTypeface(null, Typeface.NORMAL);
            viewHolder.methodView.setTypeface(null, Typeface.NORMAL);
            viewHolder.argsView.setTypeface(null, Typeface.NORMAL);
            viewHolder.resultView.setTypeface(null, Typeface.NORMAL);
        }

        return convertView;
    }


    /**
     * Holds the four text views of one row, so findViewById runs once per inflated row instead of
     * on every bind.
     */
    public static class InvocationViewHolder {
        public final TextView timeView;
        public final TextView methodView;
        public final TextView argsView;
        public final TextView resultView;

        public InvocationViewHolder(final View convertView) {
            this.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            this.methodView = (TextView) convertView.findViewById(R.id.tv_method);
            this.argsView = (TextView) convertView.findViewById(R.id.tv_args);
            this.resultView = (TextView) convertView.findViewById(R.id.tv_result);
        }
    }

}
