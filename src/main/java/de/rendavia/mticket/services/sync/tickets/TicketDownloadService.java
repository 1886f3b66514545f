/*
 * Removes expired ticket templates from the local database and then downloads templates for
 * tickets that need one, in parallel on a thread pool. handleIntent first deletes template rows
 * whose meta is expired and marks those metas as having no template. It picks targets either from
 * all eligible metas or from the purchase ids passed in the intent, then calls
 * downloadTicketTemplates. Each TicketTemplateTask captures the current mLatch when it is
 * constructed, reports 0, then 1 or -1 per ticket, and counts the latch down. The round finishes
 * with RESULT_ALL_TICKETS_FINISHED. On logout, queued tasks are cancelled, and the anonymous ones
 * are downloaded in a new round.
 */
package de.rendavia.mticket.services.sync.tickets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import de.rendavia.mticket.TickeosLibrary;
import de.rendavia.mticket.TickeosLibraryLoginEventListener;
import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.common.DeviceUtils;
import de.rendavia.mticket.common.ServerTimeManager;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.model.ticket.Ticket;
import de.rendavia.mticket.model.ticket.TicketIdentifier;
import de.rendavia.mticket.peer.ticket.TicketMetaTable;
import de.rendavia.mticket.peer.ticket.TicketTable;
import de.rendavia.mticket.request.BaseHttpRequest;
import de.rendavia.mticket.request.ticket.SessionTicketsRequest;
import de.rendavia.mticket.services.BaseHttpService;
import de.rendavia.mticket.services.log.LogService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TicketDownloadService extends BaseHttpService implements TickeosLibraryLoginEventListener {

    public static final String TAG = "TicketDownloadService";
    /**
     * Passed to enqueueWork; JobIntentService expects the same job id for every enqueue of this
     * class.
     */
    private static final int JOB_ID = 1111;

    /**
     * Intent extra holding an optional list of purchase ids that limits which tickets are
     * downloaded.
     */
    private static final String TICKET_IDS_TO_DOWNLOAD = "ticket_ids_to_download";

    public static final String TICKET_ID = "ticket_id";

    public static final int RESULT_ALL_TICKETS_FINISHED = 2;

    public TicketMetaTable mMetaPeer;

    /**
     * Intent.
     */
    private static Intent sIntent;

    /**
     * Time of service start (UNIX timestamp).
     */
    private static long sTimestampStart;

    private Intent mIntent;
    private ExecutorService mExecutorService;
    /**
     * Replaced on every download round; tasks read it in their field initializer, so it must be
     * set before tasks are constructed.
     */
    public CountDownLatch mLatch;

    public static boolean isRunning(@NonNull Context context) {
        return isRunning(context, TAG);
    }

    public static boolean start(Context context, ResultReceiver receiver) {
        return start(context, receiver, null);
    }

    public static boolean start(Context context, ResultReceiver receiver, List<String> tickets) {
        // Nothing is enqueued and false is returned when the context is null or the service is
        // already running.
        if (context != null && !isRunning(context)) {
            sTimestampStart = System.currentTimeMillis();
            sIntent = new Intent(context, TicketDownloadService.class);
            sIntent.putExtra("result_receiver", receiver);

            // Only a non-empty list is stored, so both null and empty mean that all eligible
            // tickets are downloaded.
            if (tickets != null && !tickets.isEmpty()) {
                sIntent.putStringArrayListExtra(TICKET_IDS_TO_DOWNLOAD, new ArrayList<>(tickets));
            }

            JobIntentService.enqueueWork(context, TicketDownloadService.class, JOB_ID, sIntent);
            return true;
        }
        return false;
    }

    public static void stop(Context context) {
        // Works only after start was called in this process, since sIntent is static and null
        // until then.
        if (sIntent != null) {
            context.stopService(sIntent);
        }
    }

    @Override
    public String getServiceName() {
        return TAG;
    }

    /**
     * Returns a list containing all templates that are locally present but expired
     *
     * @return A list of TicketMeta objects that have a local template, but the template expired
     */
    public List<BaseTicketMeta> getExpiredTicketTemplates(List<BaseTicketMeta> tickets) {
        ArrayList<BaseTicketMeta> list = new ArrayList<>();
        if (tickets != null) {
            for (BaseTicketMeta meta : tickets) {
                // A meta counts only when a template is stored locally and that template is
                // expired.
                if (meta.hasTemplate() && meta.isTemplateExpired()) {
                    list.add(meta);
                }
            }
        }
        return list;
    }

    /**
     * Returns the ticket Identifiers of tickets where a template needs to be downloaded.
     *
     * @param ticketMetas list of TicketMeta objects
     * @return list of ticketIdentifiers which need to be downloaded.
     */
    public List<TicketIdentifier> getTicketsToDownload(List<BaseTicketMeta> ticketMetas) {
        ArrayList<TicketIdentifier> ticketsToDownload = new ArrayList<>();
        if (ticketMetas != null) {
            for (BaseTicketMeta meta : ticketMetas) {
                // A ticket qualifies when it is bound to this device, has no local template, and
                // is not expired. The expired metas cleared in handleIntent fail the last check,
                // so they are not fetched again here.
                if (meta.isTicketForThisDevice(this) && !meta.hasTemplate() && !meta.isTemplateExpired()) {
                    ticketsToDownload.add(meta.getTicketIdentifier());
                }
            }
        }
        return ticketsToDownload;
    }

    /**
     * Returns the ticket Identifiers of tickets where a template needs to be downloaded.
     *
     * @param ticketMetas list of TicketMeta objects
     * @return list of ticketIdentifiers which need to be downloaded.
     */
    private List<TicketIdentifier> getTicketsToDownload(List<BaseTicketMeta> ticketMetas, List<String> eventIdsToDownload) {
        ArrayList<TicketIdentifier> ticketsToDownload = new ArrayList<>();

        if (ticketMetas != null) {
            for (BaseTicketMeta meta : ticketMetas) {
                // Unlike the unfiltered variant, this one does not check hasTemplate, so a listed
                // ticket is downloaded again even when a template exists. eventIdsToDownload must
                // be non-null whenever metas exist; handleIntent only calls this when the extra is
                // present.
                if (meta.isTicketForThisDevice(this) && eventIdsToDownload.contains(meta.getPurchaseId())
                        && !meta.isTemplateExpired()) {
                    ticketsToDownload.add(meta.getTicketIdentifier());
                }
            }
        }
        return ticketsToDownload;
    }

    /**
     * Checks for all given Expired Tickets if the ticket contains aztec code content
     *
     * @param ticketMetas List of TicketMeta
     */
    public void deleteAztecContent(List<BaseTicketMeta> ticketMetas) {
        if (ticketMetas != null) {
            // check local database for data related to aztec codes, and delete such data
            TicketTable table = new TicketTable(mDatabaseProvider);
            for (BaseTicketMeta meta : ticketMetas) {
                // Aztec content is cleared per purchase id, so metas that share an id trigger the
                // same clear twice.
                table.clearAztecContent(meta.getPurchaseId());
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TickeosLibrary.addLoginEventListener(this);
        // Created here because handleIntent relies on it for loading all metas.
        mMetaPeer = new TicketMetaTable(mDatabaseProvider);
    }

    @Override
    public void handleIntent(Intent intent) {
        mIntent = intent;
        ServerTimeManager.restoreServerTime(this);

        // Check if there are some tickets which contain an expired TicketTemplate
        List<BaseTicketMeta> ticketsFromDb = mMetaPeer.loadAllByBackend();
        List<BaseTicketMeta> expiredTicketTemplates = getExpiredTicketTemplates(ticketsFromDb);
        if (expiredTicketTemplates != null) {

            //DELETE ALL EXPIRED TICKETTEMPLATES
            TicketTable table = new TicketTable(DatabaseProvider.getInstance(this));
            // Template rows are removed first, and the in-memory flags are then set to false and
            // persisted with updateAll. These are the same objects as in ticketsFromDb, so the
            // selection step below sees the updated flags.
            table.deleteForMetas(expiredTicketTemplates);
            for (BaseTicketMeta ticketMeta : expiredTicketTemplates) {
                LogCat.v("TicketStorageHelper", "Deleting TicketTemplate of TicketId " + ticketMeta.getPurchaseId());
                ticketMeta.setTemplate(false);
            }
            TicketMetaTable table1 = new TicketMetaTable(DatabaseProvider.getInstance(this));
            table1.updateAll(expiredTicketTemplates);

        }

        // Depends on a flag of the active backend and uses the same set of expired metas.
        if (BackendRegistry.getActiveBackend().isAztecContentDeletionEnabled()) {
            deleteAztecContent(expiredTicketTemplates);
        }

        List<TicketIdentifier> ticketToDownloadList;
        if (intent.hasExtra(TICKET_IDS_TO_DOWNLOAD)) {
            List<String> purchaseIds = intent.getStringArrayListExtra(TICKET_IDS_TO_DOWNLOAD);
            ticketToDownloadList = getTicketsToDownload(ticketsFromDb, purchaseIds);
        } else {
            ticketToDownloadList = getTicketsToDownload(ticketsFromDb);
        }

        downloadTicketTemplates(ticketToDownloadList, intent);

    }

    /**
     * Download all the Tickets in the provided List
     *
     * @param ticketsToDownload A list of TicketIdentifiers where a template should be downloaded
     */
    public void downloadTicketTemplates(List<TicketIdentifier> ticketsToDownload, Intent intent) {

        // The count equals the number of tasks. For an empty list the count is 0, so await returns
        // at once, the log service is not started, and the finished result is still sent.
        mLatch = new CountDownLatch(ticketsToDownload.size());
        ExecutorService executorService = Executors.newFixedThreadPool(DeviceUtils.getThreadPoolSize(this));
        mExecutorService = executorService;
        // Each task is built after mLatch is assigned, so it counts down this round's latch.
        for (TicketIdentifier identifier : ticketsToDownload) {
            mExecutorService.execute(new TicketTemplateTask(identifier, intent));
        }
        try {
            // Blocks the handling thread until every task of this round has counted down.
            mLatch.await();
            if (!ticketsToDownload.isEmpty()) {
                LogService.start(this.getApplicationContext());
            }
        } catch (InterruptedException e) {

        } finally {
            // shutdown lets tasks already queued finish. The result is sent even if the wait was
            // interrupted.
            executorService.shutdown();
            sendResult(intent, RESULT_ALL_TICKETS_FINISHED, getServiceResultBundle());
        }
    }


    @Override
    public void onDestroy() {
        TickeosLibrary.removeLoginEventListener(this);
        super.onDestroy();
    }

    @Override
    public void onUserLoggedOut() {
        if (mExecutorService != null) {
            ArrayList<TicketIdentifier> toDownload = new ArrayList<>();
            // shutdownNow interrupts running tasks and returns the ones that never started. Those
            // never reach their finally block, so their latch is counted down here. For example,
            // with 5 tasks, 2 running and 3 queued, 3 count-downs happen here and 2 happen in the
            // tasks.
            List<Runnable> runnableList = mExecutorService.shutdownNow();
            for (Runnable runnable : runnableList) {
                if (runnable instanceof TicketTemplateTask) {
                    ((TicketTemplateTask) runnable).mTaskLatch.countDown();
                    //Check if the file is anonymous, those are only to download after logout;
                    TicketIdentifier ticketIdentifier = ((TicketTemplateTask) runnable).getTicketIdentifier();
                    if (ticketIdentifier.isAnonymous()) {
                        toDownload.add(ticketIdentifier);
                    }
                }
            }
            if (!toDownload.isEmpty()) {
                // Starts a new round with a fresh latch and executor, and blocks this callback
                // until that round completes.
                downloadTicketTemplates(toDownload, mIntent);
            }
        }
    }

    @Override
    public void onUserLoggedIn() {
    }

    @Override
    public void sendSuccessResult(Intent intent) {
        // Code 1 is the same success code that the per-ticket tasks use.
        sendResult(getReceiver(intent), 1, getServiceResultBundle());
    }

    /**
     * Download the Template of a single Ticket
     */
    public class TicketTemplateTask implements Runnable {

        private TicketIdentifier mTicketIdentifier;
        private Intent mIntent;
        /**
         * Bound to the outer latch at construction, so a later round replacing mLatch does not
         * affect this task.
         */
        private final CountDownLatch mTaskLatch = mLatch;

        public TicketTemplateTask(TicketIdentifier identifier, Intent intent) {
            if (identifier == null) {
                throw new NullPointerException("ticketIdentifier == null");
            }
            mTicketIdentifier = identifier;
            mIntent = intent;
        }

        public TicketIdentifier getTicketIdentifier() {
            return mTicketIdentifier;
        }

        @Override
        public void run() {
            Bundle b = getServiceResultBundle();
            b.putString(TICKET_ID, mTicketIdentifier.getTicketId());
            try {
                de.rendavia.mticket.model.ticketlist.TicketListRequest data = new de.rendavia.mticket.model.ticketlist.TicketListRequest();
                // An anonymous ticket is sent as its whole identifier; other tickets are sent by
                // id only.
                if (mTicketIdentifier.isAnonymous()) {
                    data.addTicket(mTicketIdentifier);
                } else {
                    data.addTicketId(mTicketIdentifier.getTicketId());
                }
                getApplicationContext();
                data.setDetails(true);
                BaseHttpRequest request = SessionTicketsRequest.create(getApplicationContext(), data);

                // Code 0 is sent before the request runs, as a start notice tagged with the ticket
                // id.
                sendResult(mIntent, 0, b);
                List<Ticket> list = (List<Ticket>) request.execute();
                boolean templateDownloaded = false;
                // Success requires a returned ticket whose purchase id equals this identifier's
                // ticket id. An empty response list leads to -1.
                for (Ticket t : list) {
                    if (mTicketIdentifier.getTicketId().equals(t.getPurchaseId())) {
                        templateDownloaded = true;
                        break;
                    }
                }

                if (!templateDownloaded) {
                    sendResult(mIntent, -1, b);
                } else {
                    sendResult(mIntent, 1, b);
                }
            } catch (Exception e) {
                LogCat.e(TAG, "Downloading TicketTemplate FAILED for TicketIdentifier " + mTicketIdentifier + ". ExceptionMsg: " + e.getMessage());
                LogCat.stackTrace(TAG, "Exception in TicketTemplateTask.run()", e);
                b.putSerializable("exception", e);
                sendResult(mIntent, -1, b);
            } finally {
                // Always counts down, so the waiting round can finish even when a task fails.
                mTaskLatch.countDown();
            }
        }

        @Override
        public String toString() {
            return "TicketTemplateTask{" +
                    "mTicketIdentifier=" + mTicketIdentifier +
                    '}';
        }
    }
}
