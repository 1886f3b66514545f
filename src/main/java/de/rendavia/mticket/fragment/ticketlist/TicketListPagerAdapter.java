/*
 * Supplies the pages of the ticket-list pager from a list of tab ids fixed at construction. The
 * order is VALID, then CREDIT only when the active backend supports credit, then EXPIRED. getItem
 * and getPageTitle both map a position through that list to a fragment or a title. setPrimaryItem
 * records the shown page's view for getCurrentView. A tab value the switches do not handle
 * produces an IllegalStateException whose message lists the tab, the adapter's tabs, the known
 * tabs and every enum value.
 */
package de.rendavia.mticket.fragment.ticketlist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.common.CollectionUtils;
import de.tickeos.mobile.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class TicketListPagerAdapter extends FragmentPagerAdapter
{
    private final Context context;
    /**
     * Maps position to tab, for example VALID at 0, CREDIT at 1 and EXPIRED at 2 when credit is
     * supported, or two entries otherwise.
     */
    private final ArrayList<TicketListTabId> tabs;

    private View currentView;

    public TicketListPagerAdapter(final Context context, final FragmentManager fragmentManager)
    {
        super(fragmentManager);

        tabs = new ArrayList<>();

        this.context = context;
        tabs.add(TicketListTabId.VALID);
        // The backend is checked only here, so the tab set stays as built for the adapter's
        // lifetime.
        if (BackendRegistry.getActiveBackend().supportsCredit())
        {
            tabs.add(TicketListTabId.CREDIT);
        }
        tabs.add(TicketListTabId.EXPIRED);
    }

    private String getTabTitle(int resId)
    {
        // Upper-cases with the German locale whatever the device locale is.
        return context.getString(resId).toUpperCase(Locale.GERMANY);
    }

    @Override
    public int getCount()
    {
        return tabs.size();
    }

    @Override
    public Fragment getItem(int i)
    {
        final TicketListTabId tabId = tabs.get(i);

        // VALID and EXPIRED share one fragment class and differ only by tab id.
        switch (tabId)
        {
            case VALID:
            case EXPIRED:
                return new TicketListFragment(tabId);

            case CREDIT:
                return new CreditTicketListFragment(tabId);

            default:
                throw unknownTabException(tabId);
        }
    }

    @Override
    public CharSequence getPageTitle(int i)
    {
        final TicketListTabId tabId = tabs.get(i);

        switch (tabId)
        {
            case VALID:
                return getTabTitle(R.string.tab_name_current);

            case EXPIRED:
                return getTabTitle(R.string.tab_name_expired);

            case CREDIT:
                return getTabTitle(R.string.tab_name_credit);

            default:
                throw unknownTabException(tabId);
        }
    }

    @Override
    public void setPrimaryItem(final ViewGroup container, final int position, final Object object)
    {
        super.setPrimaryItem(container, position, object);
        final Fragment fragment = (Fragment) object;
        // This is null if the fragment has no view yet.
        currentView = fragment.getView();
    }

    /**
     * Gets the index for the {@code tabId} within the adapter.
     *
     * @param tabId the identifier you want to know the index of.
     * @return the index for the specified tab id or {@code -1} if this tab id is
     * not managed by this adapter.
     */
    public int indexOfTab(final TicketListTabId tabId)
    {
        // Returns -1 for CREDIT when the backend did not add that tab.
        return tabs.indexOf(tabId);
    }

    public TicketListTabId getTab(int position)
    {
        return tabs.get(position);
    }

    public View getCurrentView()
    {
        return currentView;
    }

    /**
     * Each tab is described as Tab@<identity hash>{<name>(<int>)}.
     */
    private IllegalStateException unknownTabException(TicketListTabId tabId)
    {
        final StringBuilder sb = new StringBuilder("tab=");
        sb.append(describeTab(tabId));
        sb.append(" tabs=");
        sb.append(describeTabs(tabs));
        sb.append(" known=");
        sb.append(describeTabs(CollectionUtils.asUnmodifiableList(TicketListTabId.VALID, TicketListTabId.CREDIT, TicketListTabId.EXPIRED)));
        sb.append(" enumValues=");
        sb.append(describeTabs(Arrays.asList(TicketListTabId.values())));
        return new IllegalStateException(sb.toString());
    }

    private static String describeTabs(final List<TicketListTabId> tabs)
    {
        final StringBuilder sb = new StringBuilder();
        sb.append("[");
        for (TicketListTabId tab : tabs)
        {
            // A length above 1 means an entry already follows the opening bracket, so a separator
            // is needed.
            if (sb.length() > 1)
            {
                sb.append(", ");
            }
            sb.append(describeTab(tab));
        }
        sb.append("]");
        return sb.toString();
    }

    private static String describeTab(final TicketListTabId tab)
    {
        final String tabStr;
        if (tab == null)
        {
            tabStr = "null";
        }
        else
        {
            tabStr = new StringBuilder("Tab@").append(System.identityHashCode(tab)).append("{")
                    .append(tab.toString()).append("(").append(tab.toInt()).append(")}").toString();
        }
        return tabStr;
    }
}
