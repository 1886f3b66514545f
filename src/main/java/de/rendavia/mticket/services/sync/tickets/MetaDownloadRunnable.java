/*
 * Fetches the non-detailed ticket data for one batch of purchase ids and reports the outcome to an
 * optional ResultReceiver. Each run ends by counting down a latch shared with the other batches,
 * so the thread that queued the batches can wait for all of them. A RESULT_META_DOWNLOAD_FINISHED
 * or RESULT_META_DOWNLOAD_FAILED code is sent together with the batch's ids. On failure, the
 * bundle also carries either the HTTP status or the exception itself.
 */
package de.rendavia.mticket.services.sync.tickets;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;

import de.rendavia.mticket.exception.HttpStatusException;
import de.rendavia.mticket.exception.ErrorMessageException;
import de.rendavia.mticket.exception.SimpleException;
import de.rendavia.mticket.model.ticketlist.TicketListRequest;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.rendavia.mticket.request.BaseHttpRequest;
import de.rendavia.mticket.request.ticket.SessionTicketsRequest;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class MetaDownloadRunnable implements Runnable {

    private final Context mContext;
    private final ResultReceiver mReceiver;
    /**
     * Shared by every batch of one sync round, and counted down exactly once per run.
     */
    private final CountDownLatch mLatch;
    private final List<String> mTicketList;

    public MetaDownloadRunnable(Context context, ResultReceiver receiver, CountDownLatch latch, List<String> ticketList) {
        mContext = context;
        mReceiver = receiver;
        mLatch = latch;
        mTicketList = ticketList;
    }

    @Override
    public void run() {
        BaseHttpRequest request;
        TicketListRequest ticketListRequest = new TicketListRequest();
        // Only the non-detailed data is requested here, while the single-ticket template download
        // sets details to true.
        ticketListRequest.setDetails(false);
        ticketListRequest.addTicketIds(mTicketList);
        request = SessionTicketsRequest.create(mContext, ticketListRequest);
        Bundle b = new Bundle();
        // Starts as failed and switches to success only once the request completes, so the
        // finally block sends the right code.
        int resultCode = TicketSyncService.RESULT_META_DOWNLOAD_FAILED;
        try {
            request.execute();
            resultCode = TicketSyncService.RESULT_META_DOWNLOAD_FINISHED;
        } catch (HttpStatusException e) {
            resultCode = TicketSyncService.RESULT_META_DOWNLOAD_FAILED;
            // The status is attached as a Parcelable only when present; a null status leaves the
            // bundle with just the id list.
            HttpResponseStatus status = e.getStatus();
            if (mReceiver != null) {
                b.putStringArrayList(TicketSyncService.KEY_META_TICKET_LIST, new ArrayList<>(mTicketList));
                if (status != null) {
                    b.putParcelable("http_response_status", status);
                }
            }
        } catch (UnsupportedEncodingException e) {
            // This handler must come before the IOException one, because
            // UnsupportedEncodingException is a subclass of it and Java rejects a catch that an
            // earlier superclass catch already covers.
            if (mReceiver != null) {
                resultCode = TicketSyncService.RESULT_META_DOWNLOAD_FAILED;
                b.putStringArrayList(TicketSyncService.KEY_META_TICKET_LIST, new ArrayList<>(mTicketList));
                // The exception object itself is serialized into the bundle under "exception", so
                // the receiver can tell what went wrong.
                b.putSerializable("exception", e);
            }
        } catch (SimpleException e) {
            if (mReceiver != null) {
                resultCode = TicketSyncService.RESULT_META_DOWNLOAD_FAILED;
                b.putStringArrayList(TicketSyncService.KEY_META_TICKET_LIST, new ArrayList<>(mTicketList));
                b.putSerializable("exception", e);
            }
        } catch (IOException e) {
            if (mReceiver != null) {
                resultCode = TicketSyncService.RESULT_META_DOWNLOAD_FAILED;
                b.putStringArrayList(TicketSyncService.KEY_META_TICKET_LIST, new ArrayList<>(mTicketList));
                b.putSerializable("exception", e);
            }
        } catch (ErrorMessageException e) {
            if (mReceiver != null) {
                resultCode = TicketSyncService.RESULT_META_DOWNLOAD_FAILED;
                b.putStringArrayList(TicketSyncService.KEY_META_TICKET_LIST, new ArrayList<>(mTicketList));
                b.putSerializable("exception", e);
            }
        } finally {
            // Runs on every path, including unchecked exceptions; in that case the code is still
            // the initial FAILED value. The id list is put again so that the success bundle also
            // carries it. Putting it a second time only overwrites the same key.
            if (mReceiver != null) {
                b.putStringArrayList(TicketSyncService.KEY_META_TICKET_LIST, new ArrayList<>(mTicketList));
                mReceiver.send(resultCode, b);
            }
            // The count-down sits outside the receiver check, so waiters are released even when no
            // receiver was given.
            mLatch.countDown();
        }
    }
}
