/*
 * Runs one catalogue sync as a background job. A static running flag, set in start and cleared in
 * the finally block of handleIntent, keeps a second start from queuing while one is pending or
 * running. handleIntent fetches the manifest and replaces the manifest tables and messages, then
 * fetches the product catalogue and stores it, and only then launches ResourceService for the
 * images. A stop is checked after each request, and the final call to SyncService.handleIntent
 * records the sync time only when no stop arrived.
 */
package de.rendavia.mticket.services.sync.manifest;

import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;

import de.rendavia.mticket.exception.ErrorMessageException;
import de.rendavia.mticket.exception.HttpStatusException;
import de.rendavia.mticket.exception.SimpleException;
import de.rendavia.mticket.model.manifest.Manifest;
import de.rendavia.mticket.peer.manifest.HolidayTable;
import de.rendavia.mticket.peer.manifest.HtaccessTable;
import de.rendavia.mticket.peer.manifest.MessageTable;
import de.rendavia.mticket.peer.manifest.SemesterTable;
import de.rendavia.mticket.peer.product.ProductTable;
import de.rendavia.mticket.peer.tconnect.TConnectServerTable;
import de.rendavia.mticket.request.product.ManifestRequest;
import de.rendavia.mticket.request.product.ProductCatalog;
import de.rendavia.mticket.request.product.ProductCatalogRequest;
import de.rendavia.mticket.services.resources.ResourceService;
import de.rendavia.mticket.services.sync.SyncService;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.MobileShopPrefs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Syncs the product catalogue: fetches the manifest (semesters, holidays, htaccess credentials,
 * messages, TConnect login servers) and the product catalogue (products and category tree) and
 * stores them for the catalogue screens. Results go to the receiver given to start: 1 when done,
 * 20 when messages were stored, 22 when there were none, an error code otherwise.
 */
public class ManifestSyncService extends SyncService<ManifestRequest> {

    /**
     * Job id for this sync; ResourceService uses a different one.
     */
    private static final int JOB_ID = 8431;

    public static final String EXTRA_FORCE_REFRESH = "force_refresh";
    public static final String EXTRA_LANGUAGE = "language";

    public static final int RESULT_MESSAGES_STORED = 20;
    public static final int RESULT_MESSAGES_FAILED = 21;
    public static final int RESULT_MESSAGES_UNCHANGED = 22;

    /**
     * Shared across calls; start and handleIntent both read and write it, hence volatile.
     */
    private static volatile boolean running;

    public ManifestSyncService() {
        super(MobileShopPrefKey.LAST_MANIFEST_SYNC);
    }

    /** Starts a sync unless one runs already; false if it did not start. */
    public static synchronized boolean start(Context context, ResultReceiver receiver, boolean forceRefresh, String languageCode) {
        // The method is synchronized around this check and the set below, so two simultaneous
        // calls cannot both pass it; the flag is raised before the job is queued.
        if (running) {
            return false;
        }
        running = true;
        Intent intent = new Intent(context, ManifestSyncService.class);
        intent.putExtra(RESULT_RECEIVER, receiver);
        intent.putExtra(EXTRA_FORCE_REFRESH, forceRefresh);
        intent.putExtra(EXTRA_LANGUAGE, languageCode);
        start(context, ManifestSyncService.class, JOB_ID, intent);
        return true;
    }

    /**
     * The context is not used; the answer comes from the static flag alone.
     */
    public static boolean isRunning(Context context) {
        return running;
    }

    @Override
    public String getServiceName() {
        return "ManifestSyncService";
    }

    @Override
    public void handleIntent(Intent intent) throws ErrorMessageException, HttpStatusException, SimpleException, IOException {
        try {
            mSyncRequest = new ManifestRequest(getApplicationContext());
            Manifest manifest = (Manifest) mSyncRequest.execute();
            // A stop during the manifest request ends the run before anything is stored;
            // super.handleIntent then skips the sync time because isStopped is true, and clears
            // the stop for the next run.
            if (isStopped()) {
                super.handleIntent(intent);
                return;
            }
            // A null manifest leaves the stored tables and messages as they were, but the
            // catalogue is still fetched.
            if (manifest != null) {
                storeManifest(manifest);
                storeMessages(intent, manifest.getMessages());
            }

            ProductCatalogRequest catalogRequest = new ProductCatalogRequest(getApplicationContext());
            ProductCatalog catalog = (ProductCatalog) catalogRequest.execute();
            // A stop during the catalogue request discards the catalogue and does not start the
            // resource download.
            if (catalog != null && !isStopped()) {
                storeCatalog(catalog, catalogRequest.getResponse().getBody());
                // The catalogue's images are fetched after it.
                ResourceService.start(getApplicationContext());
            }
            super.handleIntent(intent);
        } finally {
            // Cleared even when a request throws; otherwise every later start would return false.
            running = false;
        }
    }

    private void storeManifest(Manifest manifest) {
        SemesterTable semesters = new SemesterTable(mDatabaseProvider);
        // Each table is cleared before saving, so a missing list in the manifest leaves that table
        // empty rather than stale.
        semesters.clear();
        semesters.saveAll(nonNull(manifest.getSemesters()));
        HolidayTable holidays = new HolidayTable(mDatabaseProvider);
        holidays.clear();
        holidays.saveAll(new ArrayList<Object>(nonNull(manifest.getHolidays())));
        HtaccessTable htaccess = new HtaccessTable(mDatabaseProvider);
        htaccess.clear();
        htaccess.saveAll(nonNull(manifest.getHtaccess()));
        new TConnectServerTable(getApplicationContext(), mDatabaseProvider).replaceList(manifest.getTconnectServers());
    }

    private void storeMessages(Intent intent, List<?> messages) {
        MessageTable table = new MessageTable(mDatabaseProvider);
        // Cleared before the check, so a manifest without messages also removes the old ones.
        table.clear();
        if (messages == null || messages.isEmpty()) {
            sendResult(intent, RESULT_MESSAGES_UNCHANGED, getServiceResultBundle());
            return;
        }
        table.saveAll(new ArrayList<Object>(messages));
        sendResult(intent, RESULT_MESSAGES_STORED, getServiceResultBundle());
    }

    /**
     * Products go to the product table, the catalogue's answer (with its category tree) to the
     * preferences, where the readers parse it as a ProductCatalog again.
     */
    private void storeCatalog(ProductCatalog catalog, String catalogJson) {
        ProductTable products = new ProductTable(mDatabaseProvider);
        products.clear();
        products.saveAll(new ArrayList<Object>(nonNull(catalog.getProducts())));
        // Stores the raw response body rather than re-serialising the parsed catalogue.
        MobileShopPrefs.saveEncryptedString(getApplicationContext(), MobileShopPrefKey.CATEGORIES_TREE, catalogJson);
    }

    /**
     * Turns null into an empty list so saveAll always gets a list: null in gives a new empty
     * ArrayList out, and any other list is returned unchanged.
     */
    private static <T> List<T> nonNull(List<T> list) {
        return list != null ? list : new ArrayList<T>();
    }

    @Override
    public void sendSuccessResult(Intent intent) {
        sendResult(getReceiver(intent), RESULT_OK, getServiceResultBundle());
    }
}
