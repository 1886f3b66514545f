/*
 * Shows the available connection sort modes of a ConnectionOverviewViewModel as a grid of toggle
 * buttons, one per mode. setViewModel builds a SortModeAdapter and registers an observer on the
 * view model's sort type that stores the type in the adapter and rebinds every button. It then
 * attaches the adapter and sets the span count to the mode count, so all buttons share one row.
 * The adapter reads the mode list from the view model state on every count and bind, and keeps no
 * copy of it.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.request.connection.groups.ConnectionSortMode;
import de.talnolor.spf.R;
import de.talnolor.utils.WebContentUtils;

import app.talnolor.ConfigurableClickListener;
import app.talnolor.ConnectionOverviewViewModel;

/**
 * View containing buttons for selecting the connection sort type.
 */
public class ConnectionSortButtonsLayout extends RecyclerView {
    public static final int defaultSpan = 0;
    public GridLayoutManager layoutManager;

    public static final class SortModeAdapter extends Adapter {

        public final ConnectionOverviewViewModel viewModel;
        public TalnolorDataTypes.ConnectionSortType selectedType;

        public SortModeAdapter(@NonNull Context context, final ConnectionOverviewViewModel viewModel) {
            this.context = context;
            this.viewModel = viewModel;
        }

        public Context context;

        @Override
        public final int getItemCount() {
            return viewModel.getState().getAvailableSortModes().size();
        }

        @Override
        public final void onBindViewHolder(ViewHolder holder, int position) {
            final SortModeViewHolder seHolder = (SortModeViewHolder) holder;
            final ConnectionSortMode groupIds = viewModel.getState().getAvailableSortModes().get(position);
            WebContentUtils.setHtmlText(seHolder.textView, groupIds.getName());
            // The visible text is set from the HTML mode name, while the accessibility text wraps
            // the name, passed through linkifyHtml, in a localized string.
            seHolder.textView.setContentDescription(context.getString(R.string.haf_conn_sortmode_accessibility,
                    WebContentUtils.linkifyHtml(context, groupIds.getName(), true)));
            // Selection is compared by type. selectedType stays null until the sort-type observer
            // first delivers a value, so until then a button is selected only if its mode's type
            // is also null.
            seHolder.textView.setSelected(selectedType == groupIds.getType());
            seHolder.textView.setOnClickListener(new ConfigurableClickListener(14, seHolder, groupIds));
        }

        @NonNull
        @Override
        public final ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
            final LayoutInflater inflater = LayoutInflater.from(context);
            final TextView textView = (TextView) inflater.inflate(de.talnolor.android.R.layout.haf_view_togglebutton_sort_option, parent, false);
            return new SortModeViewHolder(textView);
        }

        public final class SortModeViewHolder extends ViewHolder {
            public TextView textView;
            public final SortModeAdapter adapter = SortModeAdapter.this;

            public SortModeViewHolder(TextView view) {
                super(view);
                if (view instanceof TextView) {
                    this.textView = view;
                }
            }
        }
    }

    public ConnectionSortButtonsLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Starts with a single span; setViewModel widens it to the number of sort modes.
        layoutManager = new GridLayoutManager(getContext(), 1);
        setLayoutManager(layoutManager);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setViewModel(final ConnectionOverviewViewModel viewModel, final LifecycleOwner owner) {
        SortModeAdapter adapter = new SortModeAdapter(getContext(), viewModel);
        viewModel.getSortType().observe(owner, type -> {
            adapter.selectedType = type;
            // Every button is rebound, so the previously selected one is cleared and the new one
            // marked.
            adapter.notifyDataSetChanged();
        });
        setAdapter(adapter);
        // The state must offer at least one sort mode at this point, because GridLayoutManager
        // rejects a span count below 1.
        layoutManager.setSpanCount(adapter.getItemCount());
    }
}
