/*
 * RecyclerView adapter that binds each Connection in items to one haf_view_connection_simple row.
 * The row shows departure and arrival times, their realtime delays, the departure location and the
 * products. bindView builds a fresh ConnectionTextFormatter from contextHolder's context for each
 * row and sets a click listener carrying the row position. ConnectionDiffCallback compares an old
 * and a new list for DiffUtil.
 */
package app.talnolor;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import de.talnolor.android.R;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Stop;
import de.talnolor.ui.view.SimpleProductsView;
import de.talnolor.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple connection list adapter which can be used to display a list of connections.
 */
public final class ConnectionSimpleAdapter extends RecyclerAdapterBase {

	public interface ConnectionItemListener {
	}

	public final ContextHolder contextHolder;

	/**
	 * May be null, in which case getItemCount reports 0; bindView indexes it directly, so the
	 * position must lie within its current size.
	 */
	public ArrayList<Connection> items;

	public ConnectionItemListener itemListener;

	public ConnectionSimpleAdapter(ContextHolder contextHolder) {
		super(R.layout.haf_view_connection_simple);

		this.contextHolder = contextHolder;
	}

	@Override
	public final void bindView(int pos, @NonNull View itemView) {
		Connection connection = items.get(pos);

		Context context = contextHolder.context;

		ConnectionTextFormatter textFormatter = new ConnectionTextFormatter(context);

		// The departure stop is the last stop of the first ExtendedJourney section; later sections
		// are not examined once one is found.
		Stop departureStop = null;
		Stop arrivalStop = connection.getArrivalStop();
		boolean journeyFound = false;

		for (int i = 0; i < connection.getSectionCount(); i++) {
			ConnectionSection section = connection.getSection(i);
			if (section instanceof ExtendedJourney) {
				departureStop = section.getLastStop();
				journeyFound = true;
				break;
			}
		}

		// without a journey section the connection's own departure stop is shown
		if (!journeyFound) {
			departureStop = connection.getDepartureStop();
		}

		itemView.setOnClickListener(new ConnectionClickListener(ConnectionSimpleAdapter.this, pos, 1));

		/* START DATE */
		{
			TextView depTimeText = itemView.findViewById(de.talnolor.spf.R.id.stoptime_departure);

			// The cancelled state is passed to the formatter for the departure time and realtime
			// text, and to markCanceled for the location text.
			CharSequence formatedText = textFormatter.formatStopTime(departureStop, true, connection.getProblemState() == TalnolorDataTypes.ProblemState.CANCEL);
			ViewUtils.setText(depTimeText, formatedText);
		}

		/* START DATE DELAY */
		{
			TextView depTimeDelayText = itemView.findViewById(de.talnolor.spf.R.id.text_departure_rt);
			CharSequence formatedText = textFormatter.formatRealtime(departureStop, true, connection.getProblemState() == TalnolorDataTypes.ProblemState.CANCEL, true);
			ViewUtils.setText(depTimeDelayText, formatedText);

			// A cancelled connection keeps the delay field visible even without valid stop times,
			// so whatever formatRealtime produced for that case is shown.
			boolean hasValidData = connection.getProblemState() == TalnolorDataTypes.ProblemState.CANCEL || TalnolorUtils.hasValidStopTimes(departureStop, true);
			ViewUtils.setVisible(depTimeDelayText, hasValidData);
		}

		/* START LOCATION */
		{
			TextView departureText = itemView.findViewById(de.talnolor.spf.R.id.text_departure);
			boolean isCanceled = connection.getProblemState() == TalnolorDataTypes.ProblemState.CANCEL;
			SpannableString formattedText = new SpannableString(context.getString(de.talnolor.spf.R.string.haf_kids_departure_from, departureStop.getLocation().getName()));

			if (isCanceled) {
				textFormatter.markCanceled(formattedText);
			}

			ViewUtils.setText(departureText, formattedText);
		}

		/* PRODUCTS */
		{
			SimpleProductsView productsView = itemView.findViewById(de.talnolor.spf.R.id.products);
			// The products view is optional in the layout; rows without it skip this step.
			if (productsView != null) {
				productsView.setConnection(connection);
			}
		}

		/* ARR TIME */
		{
			TextView arrTimeText = itemView.findViewById(de.talnolor.spf.R.id.stoptime_arrival);

			CharSequence formatedText = textFormatter.formatStopTime(arrivalStop, false, connection.getProblemState() == TalnolorDataTypes.ProblemState.CANCEL);
			ViewUtils.setText(arrTimeText, formatedText);
		}

		/* ARR TIME DELAY */
		{
			TextView arrTimeDelayText = itemView.findViewById(de.talnolor.spf.R.id.text_arrival_rt);

			// Arrival realtime is formatted without the cancellation flag, and its visibility
			// depends only on valid arrival times.
			CharSequence formatedText = textFormatter.formatRealtime(arrivalStop, false, false, false);
			ViewUtils.setText(arrTimeDelayText, formatedText);

			boolean hasValidData = TalnolorUtils.hasValidStopTimes(arrivalStop, false);
			ViewUtils.setVisible(arrTimeDelayText, hasValidData);
		}
	}

	@Override
	public final int getItemCount() {
		return items != null ? items.size() : 0;
	}

	public static final class ConnectionDiffCallback extends DiffUtil.Callback {

		public final List<Connection> oldItems, newItems;

		public ConnectionDiffCallback(List<Connection> oldItems, ArrayList<Connection> newItems) {
			this.oldItems = oldItems;
			this.newItems = newItems;
		}

		@Override
		public final int getOldListSize() {
			return oldItems.size();
		}

		@Override
		public final int getNewListSize() {
			return newItems.size();
		}

		@Override
		public final boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
			// Items match through equals, but contents count as unchanged only for the very same
			// instance, so an equal yet distinct object is reported as changed and rebound.
			return oldItems.get(oldItemPosition).equals(newItems.get(newItemPosition));
		}

		@Override
		public final boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
			return oldItems.get(oldItemPosition) == newItems.get(newItemPosition);
		}
	}

}
