/*
 * Synchronizes the local ticket data with the server list. The first step requests the ticket
 * list, with locally stored anonymous tickets included. The credits are then replaced, local
 * tickets missing from the server list are deleted, and the template color file is checked against
 * the remote SHA-1 hash. Next, metadata for new purchase ids is fetched in batches of
 * TICKETS_PER_REQUEST through MetaDownloadRunnable on a single thread. The run ends with a success
 * result carrying a changed flag. start throttles runs with CACHE_TIME_MS unless forced. stop sets
 * the static mIgnoreResult flag, which handleIntent checks after the list request to skip the rest
 * of the work.
 */
package de.rendavia.mticket.services.sync.tickets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.common.CollectionUtils;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.common.ServerTimeManager;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.exception.HttpStatusException;
import de.rendavia.mticket.exception.ErrorMessageException;
import de.rendavia.mticket.exception.SimpleException;
import de.rendavia.mticket.helper.ResourceUtils;
import de.rendavia.mticket.model.resource.Resource;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.model.ticketlist.AnonymousTicketCollector;
import de.rendavia.mticket.model.ticketlist.TicketListData;
import de.rendavia.mticket.peer.credit.CreditStore;
import de.rendavia.mticket.peer.ticket.TicketMetaTable;
import de.rendavia.mticket.peer.ticket.TicketTable;
import de.rendavia.mticket.peer.ticket.TicketStorageHelper;
import de.rendavia.mticket.request.resource.FileDownloadRequest;
import de.rendavia.mticket.request.ticket.TicketListRequest;
import de.rendavia.mticket.services.BaseHttpService;
import de.rendavia.mticket.services.resources.FileUtils;
import de.rendavia.mticket.services.sync.SyncService;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TicketSyncService extends SyncService<TicketListRequest> {

    public static final String TAG = "TicketSyncService";
    private static final int JOB_ID = 4444;

    public static final String KEY_META_COUNT = "TicketSyncServicemeta_count";
    public static final String KEY_META_TICKET_LIST = "TicketSyncServicemeta_ticket_list";
    /**
     * Bundle key of the success result; true when tickets were deleted, new ids were found, or
     * credits were returned.
     */
    public static final String CHANGED = "changed";

    private static final String COLOR_FILE_NAME = "ticket_template_colors";

    /**
     * Maximum number of purchase ids handed to one MetaDownloadRunnable.
     */
    private static final int TICKETS_PER_REQUEST = 10;
    /**
     * Intent.
     */
    private static Intent sIntent;

    /**
     * If set to {@code true}, no result will be sent.
     */
    private static boolean mIgnoreResult;

    /**
     * A single thread, so the metadata batches run one after another.
     */
    private static final int NUMBER_OF_THREADS = 1;

    /**
     * Cache time for synchronization (in milliseconds). New synchronization is prevented in this time interval
     */
    public static final long CACHE_TIME_MS = 1000 * 60 * 15;

    /**
     * Metadata phase codes, sent in this order: STARTED once, FINISHED or FAILED per batch, then
     * STOPPED once.
     */
    public static final int RESULT_META_STARTED = 2;
    public static final int RESULT_META_DOWNLOAD_FINISHED = 3;
    public static final int RESULT_META_DOWNLOAD_FAILED = 4;
    public static final int RESULT_META_STOPPED = 5;

    private boolean mChanged;
    private static final int RETRY_COUNT = 3;

    /**
     * Constructor.
     */
    public TicketSyncService() {
        super(MobileShopPrefKey.LAST_TICKET_SYNC);
    }

    public static File getTicketTemplateColorFile(Context context) {
        // Resolves to files/tick/ticket_template_colors under the app's files directory.
        return new File(context.getFilesDir() +
                File.separator + "tick" + File.separator +
                COLOR_FILE_NAME
        );
    }

    public static boolean isResultIgnored() {
        return mIgnoreResult;
    }

    /**
     * Checks if service is running.
     *
     * @return Returns {@code true}, if running. Otherwise {@code false}.
     */
    public static boolean isRunning(@NonNull Context context) {
        return isRunning(context, TicketSyncService.class.getName());
    }

    /**
     * Starts the service if it isn't already running and the cache time has elapsed or {@code force} is set.
     *
     * @param context Context
     * @param receiver Result receiver;
     * @param force Ignores the cache time if {@code true}.
     * @return Returns {@code true} if supposed to start.
     * Otherwise {@code false}.
     */
    public static boolean start(Context context, ResultReceiver receiver, boolean force) {
        // Runs before the throttle check, so it applies even when no sync is started.
        ServerTimeManager.applyLanguageChange(context,
                ResourceUtils.getStringOrResource(context.getResources(), "tickeos_locale").toString());

        boolean shouldUpdateData = force;
        if (!shouldUpdateData) {
            final long currentUptime = SystemClock.uptimeMillis();
            final long lastRequestUptime = ServerTimeManager.getLastTicketSync(context);

            // Example: last 1,000,000 and now 1,500,000 gives 1,500,000 > 1,900,000, which is
            // false, so no sync. A last value above the current uptime, as after a reboot resets
            // uptimeMillis, or a negative one also counts as stale.
            if (lastRequestUptime > currentUptime || lastRequestUptime < 0 || currentUptime > lastRequestUptime + CACHE_TIME_MS) {
                shouldUpdateData = true;
            }
        }

        if (shouldUpdateData && !isRunning(context)) {
            sIntent = new Intent(context, TicketSyncService.class);
            sIntent.putExtra("result_receiver", receiver);
            JobIntentService.enqueueWork(context, TicketSyncService.class, JOB_ID, sIntent);
            // Cleared for the new run, so an earlier stop does not suppress this run.
            mIgnoreResult = false;
            return true;
        }

        return false;
    }

    /**
     * Stops the service.
     *
     * @param context Context.
     * @return Returns {@code true}, if the service was stopped. Otherwise {@code false}.
     */
    public static boolean stop(Context context) {
        if (sIntent != null) {
            // Set before stopping, so a handleIntent still waiting on its list request takes the
            // skip branch once the request returns.
            mIgnoreResult = true;
            return context.stopService(sIntent);
        }
        return false;
    }

    @Override
    public String getServiceName() {
        return TAG;
    }

    /**
     * Keeps the local ticket template color file in sync with the remote resource.
     *
     * @param remoteFile Remote Resource object or null if no resource exists on the remote
     */
    private void verifyTicketTemplateColorsResource(Resource remoteFile) {
        File colorFile = getTicketTemplateColorFile(this);
        // When the server reports no color resource, the local copy is removed.
        if (remoteFile == null) {
            if (colorFile.exists()) {
                colorFile.delete();
            }
        } else {
            if (!colorFile.exists()) {
                try {
                    downloadFile(remoteFile, colorFile, RETRY_COUNT);
                } catch (Exception e) {
                    LogCat.stackTrace(TAG, e);
                }
            } else {
                // A null hash (file unreadable) or a mismatch causes a new download. Failures are
                // only logged, so the sync carries on.
                String sha1 = FileUtils.getSha1(colorFile);
                if (sha1 == null || !sha1.equalsIgnoreCase(remoteFile.getHash())) {
                    try {
                        downloadFile(remoteFile, colorFile, RETRY_COUNT);
                    } catch (Exception e) {
                        LogCat.stackTrace(TAG, e);
                    }
                }
            }
        }
    }

    private boolean downloadFile(Resource remoteFile, File localFile, int retryCount)
            throws ErrorMessageException, HttpStatusException, SimpleException, IOException {
        boolean downloadedWithoutError = false;
        // Makes up to retryCount attempts. A file whose hash does not match is deleted before the
        // next try, and false is returned after the last mismatch. Exceptions from the request
        // propagate at once, without another attempt.
        while (retryCount > 0) {
            FileDownloadRequest request =
                    new FileDownloadRequest(this, new URL(remoteFile.getUrl()), localFile);
            request.execute();

            // Success depends on the downloaded file's SHA-1 equalling the remote hash.
            if (remoteFile.getHash().equalsIgnoreCase(FileUtils.getSha1(localFile))) {
                downloadedWithoutError = true;
                break;
            } else {
                localFile.delete();
            }
            --retryCount;
        }
        return downloadedWithoutError;
    }

    @Override
    public void handleIntent(Intent intent) throws ErrorMessageException, HttpStatusException, SimpleException, IOException {
        ServerTimeManager.restoreServerTime(this);
        System.currentTimeMillis();
        mChanged = false;

        TicketMetaTable ticketMetaTable = new TicketMetaTable(mDatabaseProvider);
        // Anonymous tickets stored locally are sent with the request, so the server list can cover
        // them.
        List<BaseTicketMeta> ticketList = ticketMetaTable.loadAnonymousForBackend();
        AnonymousTicketCollector ticketListRequest = new AnonymousTicketCollector(ticketList);

        mSyncRequest = TicketListRequest.create(getApplicationContext(), ticketListRequest);

        TicketListData ticketListData = (TicketListData) mSyncRequest.execute();

        // Skip metadata download if service was stopped
        if (isStopped() || mIgnoreResult) {
            mIgnoreResult = false;
            super.handleIntent(intent);
        } else if (ticketListData != null) {
            CreditStore creditStore = new CreditStore(getApplicationContext(), mDatabaseProvider, BackendRegistry.getActiveBackend().getBackendId());
            // The credits from the response replace the stored list as a whole.
            creditStore.replaceList(ticketListData.getCredits());

            // Delete old tickets
            List<String> oldTicketIds = ticketMetaTable.loadPurchaseIds();
            List<String> purchaseIds = ticketListData.getTickets();
            // Example: local [A,B,C] and server [B,C,D] delete A here, and D is downloaded below.
            int deleted = deleteTickets(purchaseIds, oldTicketIds);

            Resource resource = ticketListData.getTicketTemplateColors();
            verifyTicketTemplateColorsResource(resource);


            // Retrieve meta data
            int meta = downloadMetadata(getReceiver(intent), purchaseIds, oldTicketIds);

            // Has the db content changed?
            if (deleted > 0 || meta > 0 || !ticketListData.getCredits().isEmpty()) {
                mChanged = true;
            }

            super.handleIntent(intent);
        } else {
            // A null response sends -1, and super.handleIntent is not called.
            sendResult(intent, -1, getServiceResultBundle());
            LogCat.e(TAG, "Returned SyncResponse object is null");
        }

        // Runs after every branch, including the stopped and null-response cases.
        if (BackendRegistry.getActiveBackend().isTopSellerRankingEnabled()) {
            TicketStorageHelper.refreshTopSellerRanking(getApplicationContext());
        }
    }

    /**
     * Deletes old tickets before the data are synced with the server.
     *
     * @param purchaseIds  List of purchase ids.
     * @param oldTicketIds Previous ticket ids.
     * @return Returns the number of deleted tickets.
     */
    private int deleteTickets(List<String> purchaseIds, List<String> oldTicketIds) {
        int count = 0;
        // Computes local ids minus server ids; the caller's lists are left unchanged.
        List<String> ticketsForDeletion = new ArrayList<>(oldTicketIds);
        ticketsForDeletion.removeAll(purchaseIds);

        // Delete deprecated tickets
        if (!ticketsForDeletion.isEmpty()) {
            TicketTable table = new TicketTable(DatabaseProvider.getInstance(getApplicationContext()));
            count += table.deleteByPurchaseIds(ticketsForDeletion);
        }
        return count;
    }

    /**
     * Downloads ticket meta data.
     *
     * @param purchaseIds  List of purchase ids.
     * @param oldTicketIds Previous ticket ids.
     * @return Returns the number of downloaded ticket meta data.
     */
    private int downloadMetadata(ResultReceiver receiver, List<String> purchaseIds, List<String> oldTicketIds) {

        List<String> ticketsForDownload = new ArrayList<>(purchaseIds);
        // Computes server ids minus local ids, so only new tickets get metadata.
        ticketsForDownload.removeAll(oldTicketIds);

        // Download meta data
        if (!ticketsForDownload.isEmpty()) {
            Bundle b = getServiceResultBundle();
            b.putInt(KEY_META_COUNT, ticketsForDownload.size());
            sendResult(receiver, RESULT_META_STARTED, b);

            List<List<String>> partitionedTicketList = CollectionUtils.partition(ticketsForDownload, TICKETS_PER_REQUEST);

            // One count per partition, and each MetaDownloadRunnable counts down once.
            CountDownLatch latch = new CountDownLatch(partitionedTicketList.size());
            ExecutorService executorService = Executors.newFixedThreadPool(NUMBER_OF_THREADS);

            for (List<String> ticketList : partitionedTicketList) {
                executorService.execute(new MetaDownloadRunnable(this, receiver, latch, ticketList));
            }
            // Queued batches still run after shutdown; no new work is accepted.
            executorService.shutdown();

            try {
                latch.await();
            } catch (InterruptedException e) {
                LogCat.e(TAG, "downloadMetadata() " + e.getClass().getSimpleName() + ": " + e.getMessage());
            } finally {
                // STOPPED is sent even if the wait was interrupted, so receivers always see the
                // phase end.
                sendResult(receiver, RESULT_META_STOPPED, getServiceResultBundle());
            }
        }
        return ticketsForDownload.size();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public boolean stopService(Intent name) {
        // Disconnects the request created in handleIntent before the service stops.
        mSyncRequest.disconnect();
        return super.stopService(name);
    }

    @Override
    public void sendSuccessResult(Intent intent) {
        Bundle b = getServiceResultBundle();
        b.putBoolean(CHANGED, mChanged);
        sendResult(getReceiver(intent), 1, b);
    }
}
