/*
 * Wipes local user state after a logout, in three steps. onPreExecute, on the calling thread,
 * clears the shop cookies and WebView storage. doInBackground stops the sync and download
 * services, empties the ticket, personal top-seller and credit data, cancels notifications when
 * the backend enables them, and clears the session and storage. onPostExecute tells listeners the
 * user is logged out only after all of that has finished.
 */
package de.rendavia.mticket.session;

import android.content.Context;
import android.os.AsyncTask;
import android.webkit.WebStorage;

import androidx.core.app.NotificationManagerCompat;

import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.network.MaintenanceCookieStore;
import de.rendavia.mticket.network.ShopCookieManager;
import de.rendavia.mticket.peer.credit.CreditStore;
import de.rendavia.mticket.peer.product.PersonalTopSellerDao;
import de.rendavia.mticket.peer.storage.StorageRepository;
import de.rendavia.mticket.peer.ticket.TicketTable;
import de.rendavia.mticket.services.sync.tickets.TicketDownloadService;
import de.rendavia.mticket.services.sync.tickets.TicketSyncService;

import java.lang.ref.WeakReference;

public class LogoutCleanupTask extends AsyncTask<Void, Void, Void> {

    private WeakReference<Context> appContext;

    public LogoutCleanupTask(Context context) {
        // Keeps the application context, not the passed one, so no activity is held; the weak
        // reference may still return null.
        this.appContext = new WeakReference<>(context.getApplicationContext());
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();

        // delete all cookies on logout
        ShopCookieManager.getInstance(MaintenanceCookieStore.getInstance()).clearAllCookies();
        //Clear Cached Browser Data
        WebStorage.getInstance().deleteAllData();
    }

    @Override
    public Void doInBackground(Void... params) {
        //Stop services here
        TicketSyncService.stop(appContext.get());
        // Services are stopped before the tables are cleared, so they cannot write tickets back
        // during cleanup.
        TicketDownloadService.stop(appContext.get());

        DatabaseProvider dbProvider = DatabaseProvider.getInstance(appContext.get());

        TicketTable ticketTable = new TicketTable(dbProvider);
        ticketTable.clear();

        new PersonalTopSellerDao(dbProvider).clear();

        final CreditStore creditStore = new CreditStore(appContext.get(),
                dbProvider, BackendRegistry.getActiveBackend().getCreditConfig());

        creditStore.deleteAll(null, true);

        if (BackendRegistry.getActiveBackend().isNotificationsEnabled()) {
            // Remove all active notifications
            NotificationManagerCompat.from(appContext.get()).cancelAll();
        }

        SessionManager.clearSession(appContext.get());

        new StorageRepository().deleteAllStorage(null, appContext.get());

        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Runs on the main thread after doInBackground returns, so listeners see already-cleared
        // data.
        SessionManager.notifyUserLoggedOut();
    }
}
