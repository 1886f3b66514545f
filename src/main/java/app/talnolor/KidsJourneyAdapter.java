/*
 * Shows a connection as a RecyclerView list of rows, each with a perl line graphic. The
 * constructor flattens the connection into perl elements through a section list adapter.
 * getItemViewType reads each element's view type, onCreateViewHolder maps that type to a layout
 * and holder, and onBindViewHolder hands the element to the holder's bind. Every holder first
 * styles its perl view in BaseViewHolder, then fills its own fields only if the element has the
 * matching item class.
 */
package app.talnolor;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.android.R;
import de.talnolor.data.Stop;
import de.talnolor.ui.view.ProductSignetView;
import de.talnolor.ui.view.perl.PerlView;
import de.talnolor.utils.Bindable;
import de.talnolor.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter to display the kids journey items using {@link PerlView}.
 */
public final class KidsJourneyAdapter extends RecyclerView.Adapter {

    /**
     * Base of all row holders here: it looks up the perl view and copies the upper line, marker
     * and lower line styling from the element.
     */
    public abstract static class BaseViewHolder extends RecyclerView.ViewHolder implements Bindable<PerlElement> {

        public final PerlView perlView;

        public BaseViewHolder(View itemView) {
            super(itemView);
            perlView = itemView.findViewById(de.talnolor.spf.R.id.perl);
        }

        @Override
        public void bind(PerlElement viewModel) {
            // Layouts without the perl id leave perlView null, so styling is skipped. Subclasses
            // still bind their own fields after super.bind.
            if (perlView == null) {
                return;
            }

            perlView.setUpperLineColor(viewModel.getUpperLineColor());
            perlView.setUpperLineStyle(viewModel.getUpperLineStyle());
            perlView.setMarkerColor(viewModel.getMarkerColor());
            perlView.setMarkerStyle(viewModel.getMarkerSize());
            perlView.setLowerLineColor(viewModel.getLowerLineColor());
            perlView.setLowerLineStyle(viewModel.getLowerLineStyle());
        }
    }

    /**
     * Start-of-trip row. It extends the stop row, so it gets the perl styling and any stop fields
     * before its connection hint is set.
     */
    public static final class StartTripViewHolder extends StopViewHolder {
        public final TextView connectionHint;

        public StartTripViewHolder(View itemView) {
            super(itemView);
            connectionHint = itemView.findViewById(de.talnolor.spf.R.id.text_connection_hint);
        }

        @Override
        public final void bind(PerlElement viewModel) {
            // super.bind runs StopViewHolder.bind, which fills the time and station fields only if
            // the element is also a StopItem.
            super.bind(viewModel);
            if (viewModel instanceof StartTripItem) {
                StartTripItem startTripItem = (StartTripItem) viewModel;
                // Special or cancelled trips get the hint marked as cancelled; markCanceled works
                // on the SpannableString built below.
                boolean highlighted = startTripItem.isSpecial || startTripItem.isCancelled();
                ConnectionTextFormatter formatter = startTripItem.model;
                SpannableString hint = new SpannableString(formatter.context.getString(de.talnolor.spf.R.string.haf_kids_start_trip));
                if (highlighted) {
                    formatter.markCanceled(hint);
                }
                ViewUtils.setText(connectionHint, hint);
            }
        }
    }

    public static class StopViewHolder extends BaseViewHolder {
        public final TextView stopTime;

        public final TextView stopTimeRealtime;

        public final TextView stationName;

        public StopViewHolder(View itemView) {
            super(itemView);
            stopTime = itemView.findViewById(de.talnolor.spf.R.id.text_stop_time);
            stopTimeRealtime = itemView.findViewById(de.talnolor.spf.R.id.text_stop_time_rt);
            stationName = itemView.findViewById(de.talnolor.spf.R.id.text_station_name);
        }

        @Override
        public void bind(PerlElement viewModel) {
            super.bind(viewModel);

            if (!(viewModel instanceof StopItem)) {
                return;
            }

            StopItem viewModelItem = (StopItem) viewModel;
            // The planned time uses the same special-or-cancelled flag as the station name below,
            // while the realtime text gets only the cancelled flag.
            ViewUtils.setText(stopTime, viewModelItem.model.formatStopTime(viewModelItem.getStop(), viewModelItem.departure, viewModelItem.isSpecial || viewModelItem.isCancelled()));
            ViewUtils.setText(stopTimeRealtime, viewModelItem.model.formatRealtime(viewModelItem.getStop(), viewModelItem.departure, viewModelItem.isCancelled(), true));
            Stop stop = viewModelItem.getStop();
            boolean highlighted = viewModelItem.isSpecial || viewModelItem.isCancelled();
            ConnectionTextFormatter formatter = viewModelItem.model;
            // The station name is wrapped in a span-capable string so markCanceled can style it
            // when the stop is highlighted.
            SpannableString stationText = new SpannableString(stop.getLocation().getName());
            if (highlighted) {
                formatter.markCanceled(stationText);
            }
            ViewUtils.setText(stationName, stationText);
        }
    }

    /**
     * Row for a ride leg: shows the product icon, product signet and destination text from a
     * ProductItem.
     */
    public static final class JourneyViewHolder extends BaseViewHolder {
        public final ImageView productIcon;
        public final ProductSignetView productSignet;
        public final TextView directionText;

        public JourneyViewHolder(View itemView) {
            super(itemView);
            productIcon = itemView.findViewById(de.talnolor.spf.R.id.image_product_icon);
            productSignet = itemView.findViewById(de.talnolor.spf.R.id.text_product);
            directionText = itemView.findViewById(de.talnolor.spf.R.id.text_product_direction);
        }

        @Override
        public final void bind(PerlElement viewModel) {
            super.bind(viewModel);

            if (!(viewModel instanceof ProductItem)) {
                return;
            }

            ProductItem viewModelItem = (ProductItem) viewModel;
            ViewUtils.setImageDrawable(productIcon, viewModelItem.icon.getDrawable());
            ViewUtils.setText(directionText, viewModelItem.product.getDestination());
            // The signet view may be absent from the layout, so the product is handed to it only
            // when it was found.
            if (productSignet != null) {
                productSignet.setProductAndVisibility(viewModelItem.product);
            }
        }
    }

    /**
     * Row between legs with an icon and text; WalkItem.isWalk picks the walk string, otherwise the
     * transfer string is used.
     */
    public static final class TransferViewHolder extends BaseViewHolder {
        public final ImageView walkIcon;
        public final TextView walkInfo;

        public TransferViewHolder(View itemView) {
            super(itemView);
            walkIcon = itemView.findViewById(de.talnolor.spf.R.id.image_product_icon);
            walkInfo = itemView.findViewById(de.talnolor.spf.R.id.text_walk_infos);
        }

        @Override
        public final void bind(PerlElement viewModel) {
            super.bind(viewModel);

            if (!(viewModel instanceof WalkItem)) {
                return;
            }

            WalkItem viewModelItem = (WalkItem) viewModel;
            ViewUtils.setImageDrawable(walkIcon, viewModelItem.icon.getDrawable());
            ViewUtils.setText(walkInfo, walkInfo.getContext().getString(viewModelItem.isWalk ? de.talnolor.spf.R.string.haf_kids_walk : de.talnolor.spf.R.string.haf_kids_transfer));
        }
    }

    /**
     * Flattened perl elements in display order, filled in the constructor.
     */
    public final List<PerlElement> items;

    public KidsJourneyAdapter(Context context, Connection connection) {
        // The section adapter only builds items. Its list is replaced by a fresh one,
        // addSectionItems appends each visible section's rows in index order, and that list
        // becomes this adapter's data.
        JourneySectionListAdapter sectionAdapter = new JourneySectionListAdapter(context, connection);
        sectionAdapter.items = new ArrayList<>();
        for (int i = 0; i < sectionAdapter.visibleSections.size(); i++) {
            sectionAdapter.addSectionItems(i);
        }
        items = sectionAdapter.items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each element supplies its own view type, which must be one that onCreateViewHolder
        // handles, or holder creation throws.
        return items.get(position).getViewType();
    }

    /**
     * Every holder from onCreateViewHolder is a BaseViewHolder, so the cast holds and bind runs
     * the subclass's field logic.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((BaseViewHolder) holder).bind(items.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater viewInflater = LayoutInflater.from(parent.getContext());

        // Type 0 is the start-trip row, 1 and 2 share the stop row, 3 is the journey row, and 4
        // and 5 share the transfer row; any other value throws IllegalArgumentException.
        switch (viewType) {
            case 0: {
                return new StartTripViewHolder(viewInflater.inflate(R.layout.haf_view_kidsapp_start_trip, parent, false));
            }
            case 1:
            case 2: {
                return new StopViewHolder(viewInflater.inflate(R.layout.haf_view_kidsapp_stop, parent, false));
            }
            case 3: {
                return new JourneyViewHolder(viewInflater.inflate(R.layout.haf_view_kidsapp_journey, parent, false));
            }
            case 4:
            case 5: {
                return new TransferViewHolder(viewInflater.inflate(R.layout.haf_view_kidsapp_transfer, parent, false));
            }
            default: {
                throw new IllegalArgumentException("wrong viewType: " + viewType);
            }
        }
    }
}
