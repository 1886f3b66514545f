/*
 * Shows the overview list of current tickets and product widget items, and keeps it fresh while
 * the fragment is on screen. The fragment registers as a library listener on attach and
 * unregisters on detach, so finished downloads, successful purchases and login changes reload the
 * list. Between onResume and onPause a local broadcast receiver and two runnables posted on the
 * ListView drive updates. A 15-minute cycle starts the widget update service, and a one-minute
 * cycle reloads the list while tickets are listed. Reloads go through requestRefresh, and service
 * starts go through requestUpdateList. Both bail out once the view is destroyed.
 */
package de.rendavia.mticket.overview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import de.rendavia.mticket.TickeosIntentBuilder;
import de.rendavia.mticket.TickeosLibraryLoginEventListener;
import de.rendavia.mticket.TickeosLibraryPurchaseEventListener;
import de.rendavia.mticket.TickeosLibraryTicketDownloadEventListener;
import de.rendavia.mticket.TickeosLibraryTicketSyncEventListener;
import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.internal.TickeosLibraryInternal;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.model.widget.WidgetItem;
import de.rendavia.mticket.peer.product.FavoriteProductDao;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.rendavia.mticket.services.widget.ProductsAppWidgetProvider;
import de.rendavia.mticket.services.widget.ProductsWidgetUpdateService;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.MobileShopPrefs;
import de.rendavia.mticket.ticket.TickeosTicketActivity;
import de.tickeos.mobile.android.R;

import java.util.List;

public class TICKeosOverviewListFragment extends Fragment
        implements AdapterView.OnItemClickListener, TickeosLibraryTicketDownloadEventListener,
        TickeosLibraryTicketSyncEventListener, TickeosLibraryPurchaseEventListener,
        TickeosLibraryLoginEventListener {

    /**
     * These fields are set only between onCreateView and onDestroyView. The refresh paths and
     * posted runnables check them for null before touching the list.
     */
    private ListView listView;
    private TicketListAdapter adapter;

    // listen for ticket and product data updates
    private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // A widget state change reloads this list. A favorites change instead pushes new
            // product data to the home-screen widget without touching the list here.
            if (ProductsWidgetUpdateService.ACTION_STATE_CHANGE.equals(action)) {
                TICKeosOverviewListFragment.requestRefresh(TICKeosOverviewListFragment.this);
            } else if (FavoriteProductDao.changeAction.equals(action)) {
                ProductsAppWidgetProvider.updateProducts(context);
            }
        }
    };

    /**
     * Starts the widget update service every 15 minutes (900000 ms). Removing its own pending
     * callback before reposting keeps at most one copy queued, so the run posted by onResume and a
     * rescheduled run cannot pile up.
     */
    private Runnable periodicRefresh = new Runnable() {
        @Override
        public void run() {
            // Once the view is destroyed, listView is null, so a run that still fires ends the
            // cycle instead of rescheduling.
            if (listView != null) {
                TICKeosOverviewListFragment.requestUpdateList(TICKeosOverviewListFragment.this);
                // reschedule the next run
                listView.removeCallbacks(this);
                listView.postDelayed(this, 15 * 60000);
            }
        }
    };

    /**
     * requestRefresh posts this 60 s after a reload while tickets are listed, so remaining-time
     * texts and progress circles keep advancing. Each reload reposts it.
     */
    private Runnable delayedRefresh = new Runnable() {
        @Override
        public void run() {
            TICKeosOverviewListFragment.requestRefresh(TICKeosOverviewListFragment.this);
        }
    };


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Listeners stay registered from attach to detach, so events can arrive while there is no
        // view. The handlers then do nothing because listView and adapter are null.
        TickeosLibraryInternal.addTicketDownloadListener(this);
        TickeosLibraryInternal.addTicketSyncListener(this);
        TickeosLibraryInternal.addPurchaseListener(this);
        TickeosLibraryInternal.addLoginListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tickeos_fragment_overview_list, container, false);
        listView = v.findViewById(R.id.listview);
        // A new adapter is built with each view and starts empty. Data appears only when
        // requestRefresh runs, at the latest from onResume.
        adapter = new TicketListAdapter(getContext());
        listView.setAdapter(adapter);
        // The ListView shows this empty view whenever the adapter count is zero, for example after
        // reload empties both lists because the overview is disabled.
        listView.setEmptyView(v.findViewById(R.id.empty));
        listView.setOnItemClickListener(this);
        return v;
    }

    @Override
    public void onDestroyView() {
        // Clearing the references marks the view as gone for pending runnables and library
        // callbacks that still hold this fragment.
        listView = null;
        adapter = null;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        TickeosLibraryInternal.removeTicketDownloadListener(this);
        TickeosLibraryInternal.removeTicketSyncListener(this);
        TickeosLibraryInternal.removePurchaseListener(this);
        TickeosLibraryInternal.removeLoginListener(this);
        super.onDetach();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (adapter == null) {
            return;
        }

        // Positions map to tickets first and then to widget items, following the adapter's
        // getItem.
        final Object item = adapter.getItem(i);
        if (item instanceof BaseTicketMeta) {
            final BaseTicketMeta meta = (BaseTicketMeta) item;
            // A ticket without a template opens nothing. Otherwise its purchase id is passed under
            // the "ticket" extra.
            if (meta.hasTemplate()) {
                final Intent intent = new Intent(getContext(), TickeosTicketActivity.class);
                intent.putExtra("ticket", meta.getPurchaseId());
                startActivity(intent);
            }
        } else if (item instanceof WidgetItem) {
            final WidgetItem widgetItem = (WidgetItem) item;
            final TickeosIntentBuilder builder = new TickeosIntentBuilder();
            // Items of type 2 and 3 go through their own builder routes, with the stored data
            // string. Any other type opens the product by its identifier with "widget_timetable"
            // as the source.
            if (widgetItem.getType() == 2) {
                builder.privShowWidgetFavorite(widgetItem.getId(), widgetItem.getDataString());
            } else if (widgetItem.getType() == 3) {
                builder.privShowWidgetPersonalTopSeller(widgetItem.resolveProductId(getContext()), widgetItem.getDataString());
            } else {
                builder.privShowProduct(widgetItem.getProductIdentifier(), null, "widget_timetable");
            }
            builder.startActivity(getContext());
        }
    }

    @Override
    public void onPause() {
        // Both pending runs are dropped so no refresh or service start fires while paused.
        // onResume posts the periodic run again, and its refresh reposts the delayed one.
        listView.removeCallbacks(periodicRefresh);
        listView.removeCallbacks(delayedRefresh);
        // This pairs with the registration in onResume, so the receiver only acts while the
        // fragment is resumed.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(updateReceiver);
        super.onPause();
    }

    @Override
    public void onPurchaseFinished(boolean success, boolean inProgress) {
        // Only success triggers a reload. The inProgress flag is not consulted.
        if (success) {
            requestRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        final IntentFilter filter = new IntentFilter();
        filter.addAction(ProductsWidgetUpdateService.ACTION_STATE_CHANGE);
        filter.addAction(FavoriteProductDao.changeAction);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(updateReceiver, filter);

        // The list reloads on every return to the foreground, before the update schedule below is
        // worked out.
        requestRefresh();

        // make sure to run product widget update service in regular intervals
        final long lastUpdate = MobileShopPrefs.getLong(getContext(), MobileShopPrefKey.WIDGET_UPDATE_UPTIME, -1);
        long delay;
        // Worked example: if the last update ran 5 minutes ago, delay = 15 min − 5 min = 10 min,
        // so the next run waits 10 minutes. If fewer than 45 s remain, or no uptime is stored
        // (−1), it updates now instead. Because uptime restarts at boot, a stored value
        // above the current uptime is treated as stale and also triggers an update now.
        if (lastUpdate >= 0 && lastUpdate <= SystemClock.uptimeMillis()
                && (delay = lastUpdate - SystemClock.uptimeMillis() + 15 * 60000) >= 45000L) {
            // update service ran recently, wait for the next interval
            listView.postDelayed(periodicRefresh, delay);
        } else {
            // no recent update, so trigger one now and schedule the next
            requestUpdateList();
            // The next cycle is counted a full 15 minutes from this immediate update.
            listView.postDelayed(periodicRefresh, 15 * 60000);
        }

    }

    @Override
    public void onTicketDownloadFinished(String s) {
        // Any finished ticket or ticket-meta download reloads the list. The id and list arguments
        // are not used.
        requestRefresh();
    }

    @Override
    public void onTicketMetaDownloadFinished(List<String> list) {
        requestRefresh();
    }

    @Override
    public void onUserLoggedIn() {
        // Without a view the login change is dropped. The reload in the next onResume picks it up.
        if (listView != null) {
            // refresh the list on the UI thread
            listView.post(new RefreshRunnable(this));
        }
    }

    @Override
    public void onUserLoggedOut() {
        if (listView != null) {
            // refresh the list on the UI thread
            listView.post(new RefreshRunnable(this));
        }
    }

    /**
     * Delegates to the private instance method. RefreshRunnable uses this entry point from the
     * same package.
     */
    public static void requestRefresh(TICKeosOverviewListFragment fragment) {
        fragment.requestRefresh();
    }

    public static void requestUpdateList(TICKeosOverviewListFragment fragment) {
        fragment.requestUpdateList();
    }

    private void requestUpdateList() {
        // The whole fragment view is hidden when the active backend disables the overview. This is
        // re-evaluated on every call, so a backend change shows up on the next update.
        if (getView() != null) {
            getView().setVisibility(BackendRegistry.getActiveBackend().isOverviewEnabled() ? View.VISIBLE : View.GONE);
        }

        // The library is initialised and the widget update service started only while the view
        // exists and a context is attached. A null context means the fragment is detached, so the
        // update is logged and skipped.
        if (adapter != null) {
            final Context context = getContext();
            if (context != null) {
                TickeosLibraryInternal.initialize(context);
                ProductsWidgetUpdateService.start(context);
            } else {
                LogCat.e("TICKeosOverviewListFragment", "updateList: skipping update in background");
            }
        }
    }

    private void requestRefresh() {
        if (getView() != null) {
            getView().setVisibility(BackendRegistry.getActiveBackend().isOverviewEnabled() ? View.VISIBLE : View.GONE);
        }

        if (adapter != null) {
            adapter.reload();
            // The old delayed run is removed before any repost, so only one is ever queued. It is
            // reposted only when tickets are listed, so a list of widget items alone is not
            // reloaded every minute.
            listView.removeCallbacks(delayedRefresh);
            if (adapter.hasTicketMetas()) {
                listView.postDelayed(delayedRefresh, 60000);
            }
        }
    }

    /**
     * This and the remaining listener callbacks do nothing. The list reloads only on the
     * finished-download, successful-purchase and login events handled above.
     */
    @Override
    public void onAllTicketDownloadsFinished() {

    }

    @Override
    public void onPurchaseInterrupted() {

    }

    @Override
    public void onTicketDownloadFailed(String s, int i) {

    }

    @Override
    public void onTicketDownloadStarted(String s) {

    }

    @Override
    public void onTicketMetaDownloadFailed(HttpResponseStatus httpResponseStatus, List<String> list) {

    }

    @Override
    public void onTicketMetaDownloadStarted(int i) {

    }

    @Override
    public void onTicketMetaDownloadStopped() {

    }

    @Override
    public void onTicketSyncFailed(HttpResponseStatus httpResponseStatus) {

    }

    @Override
    public void onTicketSyncFinished(boolean b) {

    }
}
