package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Subclass of RecyclerView that displays an emptyView
 * when its adapter contains zero elements
 */
public class RecyclerViewWithEmptyView extends RecyclerView {

    @Nullable
    public View emptyView;

    /**
     * Set only by the observer, from the adapter's item count.
     */
    public boolean isEmpty;

    /**
     * Whether the recycler view should be hidden while the empty view is being shown.
     * This is {@code true} by default.
     */
    public boolean hideRecyclerView = true;

    /**
     * Whether the emptyView should be shown. This can be used to disable the empty view without
     * changing {@link RecyclerViewWithEmptyView#setHideRecyclerViewWhenEmpty(boolean)}.
     */
    public boolean emptyViewEnabled = true;

    @Nullable
    private Adapter<?> observedAdapter;

    public RecyclerViewWithEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the emptyView and, if enabled, hides the RecyclerView when it is empty;
     * otherwise hides the emptyView and shows the RecyclerView.
     */
    public final void updateEmptyState() {
        if (emptyView == null) {
            return;
        }
        if(emptyViewEnabled && isEmpty) {
            emptyView.setVisibility(View.VISIBLE);
            // When hiding is off, the list stays visible beside the empty view.
            if(hideRecyclerView)
                setVisibility(View.GONE);
        }
        else {
            emptyView.setVisibility(View.GONE);
            setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (observedAdapter != null) {
            observedAdapter.unregisterAdapterDataObserver(adapterDataObserver);
            observedAdapter = null;
        }
        super.setAdapter(adapter);

        if(adapter != null) {
            // The observer is removed from a replaced adapter before registering with the new one.
            adapter.registerAdapterDataObserver(adapterDataObserver);
            observedAdapter = adapter;
        }

        // Evaluated at once so the empty state matches the new adapter without waiting for a data
        // change. With a null adapter nothing changes.
        adapterDataObserver.onChanged();
    }

    public void setEmptyView(@Nullable View emptyView) {
        // Setting the view does not re-evaluate the state; that happens on the next adapter change
        // or setAdapter.
        this.emptyView = emptyView;
    }

    /**
     * Whether the empty view should be shown if the RecyclerView doesn't contain any items.
     * <p>
     * Defaults to true.
     * <p>
     * When set to false the empty view will always be hidden. When setting it to true it
     * will only be shown if the RecyclerView is empty.
     *
     * @param emptyViewEnabled Whether the empty view should be shown or not.
     */
    public void setEmptyViewEnabled(boolean emptyViewEnabled) {
        if (this.emptyViewEnabled != emptyViewEnabled) {
            this.emptyViewEnabled = emptyViewEnabled;
            updateEmptyState();
        }
    }

    public void setHideRecyclerViewWhenEmpty(boolean hideRecyclerView) {
        this.hideRecyclerView = hideRecyclerView;
    }

    public final AdapterDataObserver adapterDataObserver = new AdapterDataObserver() {
        @Override
        public final void onChanged() {
            Adapter<?> adapter = getAdapter();
            // Without an empty view isEmpty is not updated, so it can be stale when one is set
            // later.
            if (adapter != null && emptyView != null) {
                isEmpty = adapter.getItemCount() == 0;
                updateEmptyState();
            }
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }
    };

}
