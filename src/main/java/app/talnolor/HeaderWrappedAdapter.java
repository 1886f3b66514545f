/*
 * Shows a list of header views ahead of another RecyclerView adapter's rows, shifting every
 * wrapped position by the number of headers. Header rows use a reserved view type and a
 * FrameLayout holder into which the header view is moved on bind. All other positions, view types
 * and holders go to the wrapped adapter with the header count subtracted. While this adapter has
 * observers, a ForwardingObserver listens to the wrapped adapter and re-emits its changes at
 * shifted positions.
 */
package app.talnolor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.app.menu.adapter.TalnolorDrawerAdapter;

import java.util.ArrayList;

/**
 * Adapter, der mehrere Header oben vor den Einträgen des übergebenen Adapters einfügt.
 * @param <VH> Der ViewHolder-Typ des Originaladapters.
 */
public final class HeaderWrappedAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The drawer adapter passed to the constructor, cast to the generic type; every non-header row
     * is delegated to it.
     */
    public final RecyclerView.Adapter<VH> wrapped;

    /**
     * Header views in display order: position i below headers.size() shows headers.get(i).
     * Changing this list does not notify observers by itself.
     */
    public final ArrayList<View> headers = new ArrayList<>(1);
    public final ForwardingObserver observer = new ForwardingObserver();

    public HeaderWrappedAdapter(@NonNull TalnolorDrawerAdapter adapter) {
        wrapped = (RecyclerView.Adapter<VH>) (RecyclerView.Adapter) adapter;
    }

    @Override
    public int getItemCount() {
        // Example: 2 headers and 5 wrapped items give 7 rows.
        return headers.size() + wrapped.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 headers, position 1 becomes -1 and is a header, while position 3 becomes 1 and is
        // asked of the wrapped adapter.
        position -= headers.size();

        if (position < 0) {
            // Reserved view type for header rows. The wrapped adapter must not use the same value,
            // or its rows would get header holders.
            return 0x10e3;
        }

        return wrapped.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
            // Headers come first, so the raw position indexes the header list directly.
            View header = headers.get(position);

            if (viewHolder.container.getChildCount() > 0) {
                // Viewholder werden wiederverwendet -> Child muss entfernt werden, falls Holder bereits genutzt wird
                viewHolder.container.removeAllViews();
            }

            if (header.getParent() instanceof ViewGroup) {
                // View von seinem vorigen Parent lösen
                ((ViewGroup) header.getParent()).removeView(header);
            }

            viewHolder.container.addView(header);
        } else {
            ((RecyclerView.Adapter) wrapped).onBindViewHolder(holder, position - headers.size());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0x10e3) {
            final Context context = parent.getContext();
            final FrameLayout container = new FrameLayout(context);

            // Full width, with the height taken from the header view.
            container.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new HeaderViewHolder(container);
        }

        return wrapped.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void registerAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        // The forwarding observer is registered with the wrapped adapter once, when the first
        // observer is added here.
        if (!hasObservers()) {
            wrapped.registerAdapterDataObserver(this.observer);
        }
        super.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        // Detaches the forwarding observer once the last observer is gone, so the wrapped adapter
        // stops calling into this one.
        super.unregisterAdapterDataObserver(observer);
        if (!hasObservers()) {
            wrapped.unregisterAdapterDataObserver(this.observer);
        }
    }

    /**
     * Beobachter, welcher die Veränderungen in den Daten des gewrappten Adapters passend weiterreicht.
     */
    public final class ForwardingObserver extends RecyclerView.AdapterDataObserver {

        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // Wrapped position 0 is row headers.size() here; the other range callbacks shift the
            // same way.
            notifyItemRangeChanged(headers.size() + positionStart, itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(headers.size() + positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // Moves are reported as a full change instead of shifted move events.
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(headers.size() + positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(headers.size() + positionStart, itemCount, payload);
        }
    }

    /**
     * Holds the FrameLayout that receives one header view per bind.
     */
    public static final class HeaderViewHolder extends RecyclerView.ViewHolder {
        public final ViewGroup container;

        public HeaderViewHolder(FrameLayout container) {
            super(container);
            this.container = container;
        }
    }
}
