/*
 * Shows the user's credits together with their matching products in a swipe-to-refresh list.
 * Loading runs as a chain: a category-tree load clears credits and products and, if the session is
 * authenticated, starts a credit load. The identifiers of the loaded credits then start a
 * product-list load, whose results fill the products. The category-tree load is triggered on
 * resume, login, logout or reloadData. The adapter is built over the fragment's own three lists,
 * so each step changes them in place and then notifies it. Pull-to-refresh asks the parent pager
 * to sync tickets, and sync results only refresh the footer timestamp.
 */
package de.rendavia.mticket.fragment.ticketlist;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.TickeosLibraryLoginEventListener;
import de.rendavia.mticket.TickeosLibraryTicketSyncEventListener;
import de.rendavia.mticket.buyticket.dashboard.CreditLoadTask;
import de.rendavia.mticket.buyticket.dashboard.CreditsCallback;
import de.rendavia.mticket.buyticket.dashboard.ProductListCallback;
import de.rendavia.mticket.buyticket.dashboard.ProductListLoadTask;
import de.rendavia.mticket.buyticket.product.CreditProductHelper;
import de.rendavia.mticket.helper.EosViewUtils;
import de.rendavia.mticket.internal.TickeosLibraryInternal;
import de.rendavia.mticket.model.credit.CreditItem;
import de.rendavia.mticket.model.product.BaseProduct;
import de.rendavia.mticket.model.product.ProductIdentifier;
import de.rendavia.mticket.model.product.category_tree.CategoryTreeCallback;
import de.rendavia.mticket.model.product.category_tree.CategoryTreeItem;
import de.rendavia.mticket.model.product.category_tree.CategoryTreeLoadTask;
import de.rendavia.mticket.model.product.category_tree.CategoryTreeUtils;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.rendavia.mticket.session.SessionManager;
import de.tickeos.mobile.android.R;

import java.util.ArrayList;
import java.util.List;

public class CreditTicketListFragment extends TicketListBaseFragment implements TickeosLibraryLoginEventListener,
        TickeosLibraryTicketSyncEventListener, CategoryTreeCallback, CreditsCallback, ProductListCallback,
        SwipeRefreshLayout.OnRefreshListener, CreditTicketListAdapter.CreditClickListener
{
    /**
     * Null before onCreateView and after onDestroyView; the load callbacks check it, so results
     * that arrive without a view only fill the lists.
     */
    private CreditTicketListAdapter adapter;
    /**
     * These lists are handed to the adapter by reference in onCreateView, so they are only ever
     * cleared and refilled, never reassigned.
     */
    private ArrayList<CreditItem> credits = new ArrayList<>();
    private ArrayList<BaseProduct> products = new ArrayList<>();
    /**
     * Also read by openProduct to check whether a product appears in the category tree.
     */
    private List<CategoryTreeItem> categories = new ArrayList<>();

    private SwipeRefreshLayout swipeRefresh;

    /**
     * Holds the running CreditLoadTask so a new category load can cancel it before starting
     * another.
     */
    private AsyncTask<?, ?, ?> ticketLoadTask;
    /**
     * Holds the running ProductListLoadTask, which is cancelled when credits arrive again or the
     * categories reload.
     */
    private AsyncTask<?, ?, ?> creditLoadTask;

    public CreditTicketListFragment()
    {
        super();
    }

    public CreditTicketListFragment(final TicketListTabId tabId)
    {
        super(tabId);
    }

    /**
     * Loads are dropped while the fragment is not resumed; onResume starts one anyway, so nothing
     * is lost.
     */
    private void loadCategoryTree()
    {
        if (isResumed())
        {
            new CategoryTreeLoadTask(this, getContext()).execute();
        }
    }

    @Override
    public void reloadData() {
            loadCategoryTree();
    }

    /**
     * Finds the loaded product whose identifier equals the given one, leaving prod null if none
     * matches. It also passes whether the category tree contains that identifier.
     */
    public void openProduct(BaseProduct product)
    {
        BaseProduct prod = null;
        for (BaseProduct cp : products)
        {
            if (cp.getProductIdentifier().equals(product.getProductIdentifier()))
            {
                prod = cp;
                break;
            }
        }

        CreditProductHelper.openCreditProduct(CategoryTreeUtils.hasProduct(categories, product.getProductIdentifier()),
                prod, (TickeosActivity) getActivity());
    }

    /**
     * Appends rather than replaces, because onCategoriesLoaded clears the list at the start of
     * every chain. The refresh spinner is stopped only when a view exists.
     */
    @Override
    public void onProductsLoaded(List<BaseProduct> products)
    {
        this.products.addAll(products);

        if (adapter != null)
        {
            adapter.notifyDataSetChanged();

            updateFooterTimestamp();
            // stop refresh animation
            swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * Collects the identifiers of all credits loaded so far and skips any null identifier; for
     * example, three credits of which one has none give two identifiers. Any product load still in
     * flight is cancelled before a new one starts.
     */
    @Override
    public void onCreditsLoaded(List<CreditItem> items)
    {
        credits.addAll(items);
        ArrayList<ProductIdentifier> identifiers = new ArrayList<>();

        for (CreditItem item : credits)
        {
            if (item.getProductIdentifier() != null)
            {
                identifiers.add(item.getProductIdentifier());
            }
        }

        if (creditLoadTask != null)
        {
            creditLoadTask.cancel(true);
        }

        // getContext() is null once the fragment is detached, so no product load is started then.
        if (getContext() != null)
        {
            creditLoadTask = new ProductListLoadTask(this, getContext(), identifiers).execute();
        }
    }

    @Override
    public void onAttach(final Context context)
    {
        super.onAttach(context);
        // Paired with the removal in onDetach, so login and sync events arrive only while the
        // fragment is attached.
        TickeosLibraryInternal.addLoginListener(this);
        TickeosLibraryInternal.addTicketSyncListener(this);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        RecyclerView listView = view.findViewById(R.id.tickeos_ticketlist_listview);

        swipeRefresh = view.findViewById(R.id.tickeos_swipe_to_refresh_ticketlist_layout);
        swipeRefresh.setColorSchemeColors(
                EosViewUtils.getThemeColor(getContext(), R.attr.tickeos_primary_color));
        swipeRefresh.setOnRefreshListener(this);

        // The adapter shares the fragment's lists and reports clicks back to this fragment.
        adapter = new CreditTicketListAdapter(credits, products, categories, this);
        listView.setAdapter(adapter);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));

        return view;
    }

    @Override
    public void onDestroyView()
    {
        // Nulling the adapter tells the load callbacks that there is no view left to update.
        adapter = null;

        super.onDestroyView();
    }

    @Override
    public void onDetach()
    {
        TickeosLibraryInternal.removeLoginListener(this);
        TickeosLibraryInternal.removeTicketSyncListener(this);
        super.onDetach();
    }

    @Override
    public void onRefresh() {
        // The parent may be absent, in which case the pull does nothing.
        if ((TicketListPagerFragment) getParentFragment() != null)
        {
            ((TicketListPagerFragment) getParentFragment()).startTicketSync(false, true);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        loadCategoryTree();
    }

    /**
     * A failed sync only refreshes the footer; the list itself is not reloaded here.
     */
    @Override
    public void onTicketSyncFailed(HttpResponseStatus httpResponse)
    {
        updateFooterTimestamp();
    }

    @Override
    public void onTicketSyncFinished(boolean areNewTicketAvailable)
    {
        updateFooterTimestamp();
    }

    /**
     * Both login and logout change whether credits can be loaded, so each restarts the whole
     * chain.
     */
    @Override
    public void onUserLoggedIn()
    {
        loadCategoryTree();
    }

    @Override
    public void onUserLoggedOut()
    {
        loadCategoryTree();
    }

    /**
     * Start of each load chain: it replaces the categories, empties the derived lists and cancels
     * the product load. Credits load only for an authenticated session, so a logged-out user keeps
     * an empty list. The adapter is notified at once, so the cleared state shows before new data
     * arrives.
     */
    @Override
    public void onCategoriesLoaded(List<CategoryTreeItem> categories)
    {
        this.categories.clear();
        this.categories.addAll(categories);
        credits.clear();
        products.clear();

        if (creditLoadTask != null)
        {
            creditLoadTask.cancel(true);
        }

        if (SessionManager.isAuthenticated(getContext()))
        {
            if (ticketLoadTask != null)
            {
                ticketLoadTask.cancel(true);
            }

            if (getContext() != null)
            {
                ticketLoadTask = new CreditLoadTask(this, getContext()).execute();
            }
        }

        if (adapter != null)
        {
            adapter.notifyDataSetChanged();

            updateFooterTimestamp();
        }
    }

    /**
     * Ticket meta download events are not used by this list.
     */
    @Override
    public void onTicketMetaDownloadStarted(final int ticketCount)
    {
    }

    @Override
    public void onTicketMetaDownloadStopped()
    {

    }

    @Override
    public void onTicketMetaDownloadFailed(final HttpResponseStatus httpResponse, final List<String> failedTicketIds)
    {

    }

    @Override
    public void onTicketMetaDownloadFinished(final List<String> ticketIds)
    {
    }

    @Override
    public CharSequence getEmptyText()
    {
        // The headline and the hint are joined with no separator.
        CharSequence text1 = getText(R.string.ticketlist_empty_credit);
        CharSequence text2 = getText(R.string.ticketlist_empty_hint_credit);
        SpannableStringBuilder str = new SpannableStringBuilder();
        str.append(text1);
        str.append(text2);
        return str;
    }

    @Override
    public long getCacheAge()
    {
        return -1L;
    }


}
