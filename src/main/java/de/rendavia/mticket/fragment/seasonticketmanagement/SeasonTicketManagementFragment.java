/*
 * Screen listing the user's saved season tickets. onCreateView connects a RecyclerView to
 * SeasonTicketAdapter over this fragment's seasonTickets and products lists. onStart reloads the
 * tickets from customer storage each time. While no catalog is held, it also starts two product
 * loads whose callbacks append to the shared products list and refresh the adapter through the
 * static accessors. The add action is enabled only after the catalog arrives, because it opens
 * ProductListFragment with that catalog.
 */
package de.rendavia.mticket.fragment.seasonticketmanagement;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.rendavia.mticket.BaseFragment;
import de.rendavia.mticket.TickeosLibrary;
import de.rendavia.mticket.buyticket.productlist.ProductListFragment;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.model.product.BaseProduct;
import de.rendavia.mticket.model.seasonticket.SeasonTicket;
import de.rendavia.mticket.model.seasonticket.SeasonTicketConfig;
import de.rendavia.mticket.model.storage.Storage;
import de.rendavia.mticket.model.storage.StorageItem;
import de.rendavia.mticket.peer.product.ProductListLoader;
import de.rendavia.mticket.peer.product.ProductRepository;
import de.rendavia.mticket.request.product.ProductCatalog;
import de.rendavia.mticket.tracking.TrackerRegistry;
import de.tickeos.mobile.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for seasontickets management
 */
public class SeasonTicketManagementFragment extends BaseFragment
        implements View.OnClickListener {

    private RecyclerView recyclerView;
    private SeasonTicketAdapter adapter;
    private TextView emptyView;

    /**
     * Shared with the adapter and refilled by populateSeasonTickets from customer storage.
     */
    private List<SeasonTicket> seasonTickets = new ArrayList<>();
    /**
     * Shared with the adapter. Both product callbacks append to it, and onStart clears it before
     * they run.
     */
    private List<BaseProduct> products = new ArrayList<>();
    /**
     * Stays null until ProductListCallback stores the catalog. While null, onStart reloads the
     * products.
     */
    private ProductCatalog productList;
    /**
     * Created once and reused across starts.
     */
    private ProductRepository productProvider;

    // accessors used by the callbacks of this package
    public static ProductCatalog setProductList(SeasonTicketManagementFragment fragment, ProductCatalog productList) {
        fragment.productList = productList;
        return productList;
    }

    public static List getProducts(SeasonTicketManagementFragment fragment) {
        return fragment.products;
    }

    public static SeasonTicketAdapter getAdapter(SeasonTicketManagementFragment fragment) {
        return fragment.adapter;
    }

    public static void onSeasonTicketsLoaded(SeasonTicketManagementFragment fragment, Storage storage) {
        fragment.populateSeasonTickets(storage);
    }

    @Override
    public void onClick(View v) {
        if ( getActivity() != null ) {
            final View focusedView = getActivity().getCurrentFocus();
            if ( focusedView != null) {
                focusedView.clearFocus();
            }
        }

        String eventName = getString(R.string.tickeos_tracking_season_ticket_management_add);
        TrackerRegistry.getTracker().trackButtonEvent(eventName);

        BaseFragment fragment = new ProductListFragment(productList);
        fragment.initArguments().putString("origin", "direct");
        getEosFragmentManager().showFragment(fragment, null, 0, null, true, "ProductListFragment", -1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_season_ticket_management, container, false);

        mProgressbarHorizontal = (RelativeLayout) rootView.findViewById(R.id.progressbar_horizontal);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.tickeos_season_ticket_recycler);

        // The RecyclerView's size does not change with its contents.
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        linearLayoutManager.scrollToPosition(0);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The adapter gets this fragment's lists, so later changes need only notifyDataSetChanged.
        adapter = new SeasonTicketAdapter(this, seasonTickets, products);
        recyclerView.setAdapter(adapter);
        mProgressbarText = (TextView) rootView.findViewById(R.id.progressbar_text);
        emptyView = (TextView) rootView.findViewById(R.id.tickeos_season_ticket_empty);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        if (getContext() != null) {
            loadSeasonTickets(getContext());
        }

        if(productList == null) {
            // Cleared first so that starting again before the catalog arrives does not add
            // products twice.
            products.clear();
            updateProgressBar(true, getString(R.string.progress_productlist_load));
            // Disabled until ProductListCallback enables it. The add action needs the catalog.
            getNavigationController().setActionEnabled(false);

            if(productProvider == null) {
                productProvider = new ProductRepository(getContext());
            }

            // Two independent loads. Each callback appends to products, and their results can
            // arrive in any order.
            productProvider.loadProducts(new ProductListCallback(this));
            new ProductListLoader(getContext()).loadProducts(new SeasonTicketListCallback(this));
        }
    }

    @Override
    public void setupNavigation() {
        getNavigationController().setTitle(R.string.headline_season_ticket_management);
        getNavigationController().setAction(getString(R.string.season_ticket_management_add), this);
        getNavigationController().refresh();
    }

    @Override
    public boolean isAuthenticationRequired() {
        return false;
    }

    private void loadSeasonTickets(@NonNull final Context context) {
        // This and the product loads share one progress bar. Whichever finishes first hides it,
        // even if the other is still running.
        updateProgressBar(true, getString(R.string.progress_productlist_load));
        TickeosLibrary.getFromCustomerStorage(context, "season_ticket", (Storage s) -> SeasonTicketManagementFragment.onSeasonTicketsLoaded(this, s));
    }

    /**
     * Rebuilds the list from storage. Each item's key becomes the ticket guid, and its value is
     * JSON parsed into a SeasonTicketConfig.
     */
    private void populateSeasonTickets(Storage storage) {
        seasonTickets.clear();
        List<StorageItem> items = storage.getStorageItems();

        for (StorageItem storageItem : items) {
            SeasonTicket item = new SeasonTicket();
            item.setGuid(storageItem.getKey());
            String json = storageItem.getValue();
            SeasonTicketConfig config = GsonProvider.getGson().fromJson(json, SeasonTicketConfig.class);
            item.setConfig(config);
            seasonTickets.add(item);
        }

        // Shows the empty view instead of the list when storage has no tickets.
        if (seasonTickets.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }

        adapter.notifyDataSetChanged();
        updateProgressBar(false, "");
    }
}
