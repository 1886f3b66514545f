/*
 * Base for the tickets and products home-screen widgets. It reacts to widget broadcasts, keeps one
 * AppWidgetPeer row per widget with its size and type, and builds the RemoteViews whose list is
 * filled by AppWidgetListService. Subclasses supply the type, the reload PendingIntent and the
 * handling of list item clicks. onReceive first initialises the library, handles boot, locale,
 * reload and item-click actions, and then passes every intent to the platform base class, which
 * dispatches onUpdate, onDeleted, onRestored and onAppWidgetOptionsChanged. The nested
 * WidgetEventListener, registered through init, refreshes widgets when login, purchase, ticket or
 * backend events arrive.
 */
package de.rendavia.mticket.services.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;

import de.rendavia.mticket.TickeosLibraryLoginEventListener;
import de.rendavia.mticket.TickeosLibraryProductSyncEventListener;
import de.rendavia.mticket.TickeosLibraryPurchaseEventListener;
import de.rendavia.mticket.TickeosLibraryTicketDownloadEventListener;
import de.rendavia.mticket.TickeosLibraryTicketSyncEventListener;
import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.helper.BackendLoadTask;
import de.rendavia.mticket.internal.TickeosLibraryInternal;
import de.rendavia.mticket.model.widget.WidgetInfo;
import de.rendavia.mticket.peer.product.ProductTable;
import de.rendavia.mticket.peer.ticket.TicketTable;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.MobileShopPrefs;
import de.tickeos.mobile.android.R;

import java.util.List;

public abstract class BaseAppWidgetProvider extends AppWidgetProvider {
    @SuppressWarnings("unused")
    private static final String TAG = "BaseAppWidgetProvider";
    /**
     * Stored in the type column and read by AppWidgetListService to choose the list factory, so
     * these values must stay stable while rows exist.
     */
    public static final int TYPE_TICKETS = 1;
    public static final int TYPE_PRODUCTS = 2;

    public static final String ACTION_LIST_ITEM_CLICK = "ACTION_WIDGET_LIST_ITEM_CLICK";

    /**
     * PendingIntent request codes are formed by OR-ing a purpose into this base. PI_LIST is also
     * combined with the widget type, so tickets (1) and products (2) get distinct codes.
     */
    public static final int PI_BASE = 0xE0500000;
    public static final int PI_UPDATE = PI_BASE | 0x10000;
    public static final int PI_BTN_RELOAD = PI_BASE | 0x20000;
    public static final int PI_LIST = PI_BASE | 0x30000;

    /**
     * Width in dp from which the reload button shows its text label; narrower widgets get an empty
     * label.
     */
    public static final int WIDTH_MEDIUM_DP = 250;
    /**
     * Created on first use by getAppWidgetPeer and then reused by this provider instance.
     */
    private AppWidgetPeer mAppWidgetPeer;

    public static int[] getWidgetIds(Context ctx, Class<? extends BaseAppWidgetProvider> cls) {
        AppWidgetManager manager = AppWidgetManager.getInstance(ctx);
        return manager.getAppWidgetIds(new ComponentName(ctx, cls));
    }

    /**
     * Registers one listener object with every library event source and with the backend loader.
     */
    public static void init(Context appContext) {
        WidgetEventListener listener = new WidgetEventListener(appContext);
        TickeosLibraryInternal.addLoginListener(listener);
        TickeosLibraryInternal.addProductSyncListener(listener);
        TickeosLibraryInternal.addPurchaseListener(listener);
        TickeosLibraryInternal.addTicketSyncListener(listener);
        TickeosLibraryInternal.addTicketDownloadListener(listener);
        BackendLoadTask.addListener(listener);
    }

    public static void refreshList(Context context, Class<? extends BaseAppWidgetProvider> cls) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        refreshList(manager, manager.getAppWidgetIds(new ComponentName(context, cls)));
    }

    /**
     * Tells the list view of each given widget that its data changed, which makes the platform
     * query the list factory again; an empty id array is skipped.
     */
    public static void refreshList(AppWidgetManager manager, int[] widgetIds) {
        if (widgetIds.length > 0) {
            manager.notifyAppWidgetViewDataChanged(widgetIds, R.id.tickeos_listview);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        // Removes the stored rows of the deleted widgets, so that their ids leave no old size or
        // type behind.
        AppWidgetPeer peer = getAppWidgetPeer(context);
        peer.deleteByIds(appWidgetIds, false);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Initialisation comes first because the branches below and the base class callbacks rely
        // on library state.
        TickeosLibraryInternal.initialize(context);

        String action = intent.getAction();
        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            // After a reboot, the stored uptime value is dropped before both widget kinds are
            // updated.
            MobileShopPrefs.removeValue(context, MobileShopPrefKey.WIDGET_UPDATE_UPTIME);
            ProductsAppWidgetProvider.updateProducts(context);
            TicketsAppWidgetProvider.updateTickets(context);
        } else if (Intent.ACTION_LOCALE_CHANGED.equals(action)) {
            // Ticket and product data are only cleared and synced again when a widget of that kind
            // exists; the matching last-sync value is removed along with the table contents.
            if (getWidgetIds(context, TicketsAppWidgetProvider.class).length > 0) {
                new TicketTable(DatabaseProvider.getInstance(context)).clear();
                MobileShopPrefs.removeValue(context, MobileShopPrefKey.LAST_TICKET_SYNC);
                TickeosLibraryInternal.startTicketSync(context, true, true, false);
            }

            if (getWidgetIds(context, ProductsAppWidgetProvider.class).length > 0) {
                ProductTable table = new ProductTable(DatabaseProvider.getInstance(context));
                table.clear();
                MobileShopPrefs.removeValue(context, MobileShopPrefKey.LAST_MANIFEST_SYNC);
                TickeosLibraryInternal.startManifestSync(context, true, false);
            }
        } else if (ProductsAppWidgetProvider.ACTION_UPDATE_WIDGET.equals(action)) {
            ProductsAppWidgetProvider.updateProducts(context);
        } else if (TicketsAppWidgetProvider.ACTION_RELOAD_TICKETS.equals(intent.getAction())) {
            TicketsAppWidgetProvider.updateTickets(context);
        } else if (ACTION_LIST_ITEM_CLICK.equals(action)) {
            onItemClick(context, intent);
        }

        // The base class dispatches the standard widget actions to onUpdate, onDeleted and the
        // other callbacks, so it runs for every action, including the ones handled above.
        super.onReceive(context, intent);
    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        AppWidgetPeer peer = getAppWidgetPeer(context);
        // Keeps only the rows whose ids are in newWidgetIds and deletes all others; if
        // newWidgetIds is empty, nothing is deleted.
        peer.deleteByIds(newWidgetIds, true);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] widgetIds) {
        update(context, manager, widgetIds);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {

        // Max width and height in dp; when either value is missing, the event is ignored.
        int width = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, -1);
        int height = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, -1);

        if (width == -1 || height == -1) {
            return;
        }

        AppWidgetPeer peer = getAppWidgetPeer(context);
        WidgetInfo info = peer.queryById(appWidgetId);

        boolean changed;

        int oldWidth = -1;
        int oldHeight = -1;

        if (info == null) {
            changed = true;
        } else {
            oldWidth = info.getWidth();
            // the stored height is only taken over while the width is unchanged
            if (width == oldWidth) {
                oldHeight = info.getHeight();
            }
            // For example, stored 200 x 300 and new 200 x 400 give oldHeight 300 and changed true.
            // Stored 200 x 300 and new 300 x 300 leave oldHeight at -1, so any change in width
            // counts as a change.
            changed = !(width == oldWidth && height == oldHeight);
        }

        if (changed) {

            if (info == null) {
                info = new WidgetInfo(appWidgetId, width, height, getType());
            } else {
                info.setWidth(width);
                info.setHeight(height);
            }

            // The same call stores a new row and also the updated size of an existing one.
            peer.insert(info);

            // The views are rebuilt when no width was known before or when the width crosses 250
            // dp in either direction, for example from 200 to 300 dp, because onCreateViews sets
            // the reload label by that threshold.
            if (oldWidth < 0 || (oldWidth < WIDTH_MEDIUM_DP) != (width < WIDTH_MEDIUM_DP)) {
                RemoteViews views = createViews(context, info);
                appWidgetManager.updateAppWidget(appWidgetId, views);
            }

            // Separately, the list data is reloaded when the size mode from BaseRemoteViewsFactory
            // changes.
            if (isSizeChangeRefreshNeeded(width, height, oldWidth, oldHeight)) {
                appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.tickeos_listview);
            }

        }

    }

    /**
     * Compares only the size modes of the two widths, so the heights do not affect the result. An
     * old width of -1 is passed to getSizeMode unchanged.
     */
    public boolean isSizeChangeRefreshNeeded(int widthDp, int heightDp, int oldWidth, int oldHeight) {
        int mode = BaseRemoteViewsFactory.getSizeMode(widthDp);
        int oldMode = BaseRemoteViewsFactory.getSizeMode(oldWidth);
        return mode != oldMode;
    }

    @NonNull
    private AppWidgetPeer getAppWidgetPeer(Context context) {
        AppWidgetPeer peer = mAppWidgetPeer;
        if (peer == null) {
            mAppWidgetPeer = peer = new AppWidgetPeer(context);
        }
        return peer;
    }

    @NonNull
    public abstract PendingIntent createPendingIntentForBroadcast(Context context);

    public abstract int getType();

    /**
     * Makes sure each widget has a stored row before its views are built and pushed, adding one
     * with unknown size (-1) and this provider's type if needed. AppWidgetListService relies on
     * that row to pick the list factory.
     */
    public void update(Context context, AppWidgetManager manager, int[] widgetIds) {
        AppWidgetPeer peer = getAppWidgetPeer(context);

        for (int i : widgetIds) {
            WidgetInfo info = peer.queryById(i);
            if (info == null) {
                info = new WidgetInfo(i, -1, -1, getType());
                peer.insert(info);
            }
            RemoteViews views = createViews(context, info);
            manager.updateAppWidget(info.getWidgetId(), views);
        }

    }

    public final RemoteViews createViews(Context context, WidgetInfo info) {

        // When the active backend has both widget kinds disabled, a fixed empty layout is shown
        // instead of the list.
        if (!BackendRegistry.getActiveBackend().isProductWidgetEnabled()
                && !BackendRegistry.getActiveBackend().isTicketWidgetEnabled()) {
            return new RemoteViews(context.getPackageName(), R.layout.tickeos_widget_empty);
        }

        return onCreateViews(context, info);
    }

    public RemoteViews onCreateViews(Context context, WidgetInfo info) {
        final int id = info.getWidgetId();
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.tickeos_widget);

        // The data URI carries the widget id so that the intents for different widgets do not
        // compare equal; otherwise RemoteViewsService would give every widget the factory created
        // for the first one.
        Intent serviceIntent = new Intent();
        serviceIntent.setClassName(context, "de.rendavia.mticket.services.widget.AppWidgetListService");
        serviceIntent.putExtra(AppWidgetListService.EXTRA_WIDGET_ID, id);
        serviceIntent.setData(Uri.parse("content://tickeos.de/widget/" + id));
        views.setRemoteAdapter(R.id.tickeos_listview, serviceIntent);
        views.setEmptyView(R.id.tickeos_listview, R.id.tickeos_tv_empty);

        // List rows fill in this template. The broadcast goes back to the concrete provider class
        // with ACTION_LIST_ITEM_CLICK, and onReceive routes it to onItemClick.
        Intent broadcast = new Intent(context, getClass());
        broadcast.setAction(ACTION_LIST_ITEM_CLICK);

        PendingIntent clickPendingIntent = PendingIntent.getBroadcast(context, PI_LIST | getType(), broadcast,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE | 0x2);


        views.setPendingIntentTemplate(R.id.tickeos_listview, clickPendingIntent);

        int width = info.getWidth();

        // A width of -1 means unknown and gets the full label, as does any width of at least 250
        // dp; a width of 180 dp, for example, gets an empty label.
        if (width < 0 || width >= WIDTH_MEDIUM_DP) {
            views.setTextViewText(R.id.tickeos_tv_reload, context.getText(R.string.tickeos_widget_reload));
        } else {
            views.setTextViewText(R.id.tickeos_tv_reload, "");
        }

        PendingIntent reloadPendingIntent = createPendingIntentForBroadcast(context);

        views.setOnClickPendingIntent(R.id.tickeos_reload, reloadPendingIntent);

        return views;

    }

    public abstract void onItemClick(Context context, Intent intent);

    public static final class WidgetEventListener implements TickeosLibraryLoginEventListener,
            TickeosLibraryProductSyncEventListener, TickeosLibraryPurchaseEventListener,
            TickeosLibraryTicketSyncEventListener, TickeosLibraryTicketDownloadEventListener,
            BackendLoadTask.Listener {

        /**
         * Key of the backend seen at the previous check; null until the first check runs.
         */
        private String mLastBackendKey = null;

        private Context mContext;

        public WidgetEventListener(Context context) {
            mContext = context;
        }

        /**
         * The first call only records the key. After that, a key that differs from the recorded
         * one rebuilds the views of every products and tickets widget.
         */
        private void checkBackend() {
            String key = BackendRegistry.getActiveBackend().getKey();

            if (mLastBackendKey != null && !mLastBackendKey.equals(key)) {
                AppWidgetManager manager = AppWidgetManager.getInstance(mContext);
                int[] widgetIds = BaseAppWidgetProvider.getWidgetIds(mContext, ProductsAppWidgetProvider.class);
                if (widgetIds != null) {
                    ProductsAppWidgetProvider provider = new ProductsAppWidgetProvider();
                    provider.update(mContext, manager, widgetIds);
                }

                widgetIds = BaseAppWidgetProvider.getWidgetIds(mContext, TicketsAppWidgetProvider.class);
                if (widgetIds != null) {
                    TicketsAppWidgetProvider provider = new TicketsAppWidgetProvider();
                    provider.update(mContext, manager, widgetIds);
                }
            }

            mLastBackendKey = key;
        }

        @Override
        public void onUserLoggedIn() {
            TicketsAppWidgetProvider.updateTickets(mContext);
            checkBackend();
        }

        @Override
        public void onUserLoggedOut() {
            TicketsAppWidgetProvider.updateTickets(mContext);
            checkBackend();
        }

        @Override
        public void onProductSyncFailed(int error) {
            checkBackend();
        }

        @Override
        public void onProductSyncFinished() {

        }

        @Override
        public void onAllTicketDownloadsFinished() {

        }

        @Override
        public void onTicketDownloadStarted(String productOrderId) {

        }

        @Override
        public void onTicketDownloadFinished(String productOrderId) {
            TicketsAppWidgetProvider.updateTickets(mContext);
        }

        @Override
        public void onTicketDownloadFailed(String productOrderId, int error) {

        }

        @Override
        public void onPurchaseInterrupted() {
            checkBackend();
        }

        @Override
        public void onPurchaseFinished(boolean successfully, boolean willBeShown) {
            // Only a successful purchase triggers a ticket update.
            if (successfully) {
                TicketsAppWidgetProvider.updateTickets(mContext);
            }
        }

        @Override
        public void onTicketMetaDownloadStarted(int ticketCount) {
            // nothing
        }

        @Override
        public void onTicketMetaDownloadFinished(List<String> meta) {
            TicketsAppWidgetProvider.updateTickets(mContext);
        }

        @Override
        public void onTicketMetaDownloadStopped() {
            // nothing
        }

        @Override
        public void onTicketMetaDownloadFailed(HttpResponseStatus meta, List<String> orders) {
            // nothing
        }

        @Override
        public void onTicketSyncFinished(boolean success) {
            // nothing
        }

        @Override
        public void onTicketSyncFailed(HttpResponseStatus httpResponseStatus) {
            // nothing
        }

        /**
         * Only the products widgets are updated here; tickets widgets are rebuilt through
         * checkBackend on a later login, logout, product sync failure or purchase interruption.
         */
        @Override
        public void onBackendChanged(String old, String newL) {
            ProductsAppWidgetProvider.updateProducts(mContext);
        }

        @Override
        public void onBackendChangeProgressUpdate(int progress) {
            // nothing
        }
    }

}
