/*
 * Common base for the ticket-list pages inside TicketListPagerFragment. The constructor stores the
 * tab id in the fragment arguments, and onCreate reads it back, so the id survives when the
 * fragment is recreated. onCreate also registers the page with the parent pager, and onDestroy
 * unregisters it. onCreateView inflates the shared layout with a footer and an empty view. The
 * footer shows the last ticket sync time and is refreshed on every start. Subclasses supply the
 * loading logic through reloadData, which refresh() forwards to, and the empty-list text.
 */
package de.rendavia.mticket.fragment.ticketlist;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import de.rendavia.mticket.common.ServerTimeManager;
import de.tickeos.mobile.android.R;


import java.util.Calendar;

public abstract class TicketListBaseFragment extends Fragment implements TicketListItem
{
    private RecyclerView recyclerView;
    private TextView footerView;
    private TextView emptyView;
    private TicketListTabId tabId;

    /**
     * One key built from TicketListFragment's class name is shared by every subclass.
     */
    private static final String tabArgumentKey = TicketListFragment.class.getName() + ".PAGE";

    public TicketListBaseFragment()
    {
    }

    public TicketListBaseFragment(final TicketListTabId tabId)
    {
        final Bundle args = new Bundle();
        // A null tab falls back to VALID.
        if (tabId != null)
        {
            args.putInt(tabArgumentKey, tabId.toInt());
        }
        else
        {
            args.putInt(tabArgumentKey, TicketListTabId.VALID.toInt());
        }
        setArguments(args);
    }

    public RecyclerView getRecyclerView()
    {
        return recyclerView;
    }

    public TicketListTabId getTabId()
    {
        return tabId;
    }

    /**
     * Does nothing without a view. Adds the wall-clock time at boot, which is now minus uptime, to
     * the stored sync value.
     */
    public void updateFooterTimestamp()
    {
        if (footerView != null)
        {
            final String text;

            final long lastSync = ServerTimeManager.getLastTicketSync(getActivity().getApplicationContext());
            final long monotonicTime = SystemClock.uptimeMillis();
            final long now = System.currentTimeMillis();
            final long elapsed = now - monotonicTime;
            // Example: with now 1,000,000, uptime 200,000 and a stored value of 150,000, the shown
            // time is 950,000.
            final long localTime = lastSync + elapsed;
            if (localTime > 0)
            {
                final Calendar c = Calendar.getInstance();
                c.setTimeInMillis(localTime);
                // The format consumes one argument per conversion (day, month, year, hour:minute),
                // so the same Calendar is passed four times.
                final Object[] args = new Object[] { c, c, c, c };
                text = getActivity().getString(R.string.last_updated_at) + " " + String.format("%td.%tm.%tY %tR", args);
            }
            else
            {
                text = getActivity().getString(R.string.never_updated);
            }

            footerView.setText(text);
        }
    }

    public TextView getEmptyView()
    {
        return emptyView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // default to current tab if tab should not be specified
        TicketListTabId tabId = TicketListTabId.VALID;
        final Bundle args = getArguments();
        // Missing arguments keep VALID, while a stored int that maps to no tab throws.
        if (args != null)
        {
            final int tabInt = args.getInt(tabArgumentKey, tabId.toInt());
            tabId = TicketListTabId.fromInt(tabInt);
            if (tabId == null)
            {
                throw new IllegalArgumentException("tabInt == " + tabInt);
            }
        }
        this.tabId = tabId;
        ((TicketListPagerFragment) getParentFragment()).registerItem(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The footer is always shown, and the empty view takes its text from the subclass.
        View view = inflater.inflate(R.layout.fragment_ticketlist, container, false);

        recyclerView = view.findViewById(R.id.tickeos_ticketlist_listview);
        footerView = view.findViewById(R.id.tickeos_listview_footer);
        footerView.setVisibility(View.VISIBLE);
        emptyView = view.findViewById(R.id.tickeos_ticketlist_empty);
        emptyView.setText(getEmptyText());

        return view;
    }

    @Override
    public void onDestroy()
    {
        ((TicketListPagerFragment) getParentFragment()).unregisterItem(this);

        super.onDestroy();
    }

    @Override
    public void onDestroyView()
    {
        // Clearing the footer makes updateFooterTimestamp a no-op until the next view is created.
        footerView = null;
        recyclerView = null;

        super.onDestroyView();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        updateFooterTimestamp();
    }

    /**
     * Refresh/reload the tickets.
     */
    public abstract void reloadData();

    /** The pager's refresh shows the tickets again. */
    @Override
    public void refresh()
    {
        reloadData();
    }

    /** The list pages schedule their own refresh when a shown ticket expires. */
    @Override
    public long getNextUpdateTime()
    {
        return -1;
    }

    public abstract long getCacheAge();

    /**
     * Gets the CharSequence for the list which is shown when the list is empty.
     *
     * @return the charSequence to be shown.
     */
    public abstract CharSequence getEmptyText();
}
