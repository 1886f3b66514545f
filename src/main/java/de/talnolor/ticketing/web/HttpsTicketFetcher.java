/*
 * Fetches a ticket's content over HTTP and opens it in a web screen. canFetch accepts tickets
 * whose load URL is HTTPS, or tickets already loaded as HTML. For those, fetch downloads the load
 * URL synchronously on the calling thread, stores the body as the ticket's HTML object, records
 * the HTTP status and final state, and then signals completion through the callback. showTicket
 * passes the ticket to a new TicketWebFragment through the activity's navigation controller.
 */
package de.talnolor.ticketing.web;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.webkit.URLUtil;

import de.talnolor.proguard.Keep;
import de.talnolor.ticketing.Ticket;
import de.talnolor.ticketing.TicketFetcher;
import de.talnolor.utils.ByteArrayTools;

import app.talnolor.DetailsNavigator;
import app.talnolor.NavigationHost;
import app.talnolor.TicketWebFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@Keep
public class HttpsTicketFetcher implements TicketFetcher {

    @Override
    public final boolean canFetch(Ticket ticket) {
        return URLUtil.isHttpsUrl(ticket.getLoadURL()) || (ticket.getTicketObjectType() == Ticket.TicketType.HTML && ticket.getStatus() == Ticket.State.LOADED);
    }

    @Override
    public final void fetch(Context context, Ticket ticket, Function0<Unit> callback) {
        // Rejected tickets return before the try block, so the callback is not invoked for them.
        if (!canFetch(ticket)) {
            return;
        }

        Ticket.State state = ticket.getStatus();
        HttpURLConnection connection = null;

        try {
            connection = (HttpURLConnection) new URL(ticket.getLoadURL()).openConnection();
            int httpStatus = connection.getResponseCode();
            // Only 200 counts as success; any other status marks the ticket FAILED but still
            // records that status.
            if (httpStatus == 200) {
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream result = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int length;
                // Copies the body in 1024-byte chunks until read returns -1; a 2500-byte body
                // takes reads of 1024, 1024 and 452.
                while ((length = in.read(buffer)) != -1) {
                    result.write(buffer, 0, length);
                }
                in.close();
                ticket.setTicketObject(ByteArrayTools.codeByteArrayToString(result.toByteArray()));
                ticket.setTicketObjectType(Ticket.TicketType.HTML);
                state = Ticket.State.LOADED;
            } else {
                state = Ticket.State.FAILED;
            }
            ticket.setHttpStatus(httpStatus);
        } catch (Exception e) {
            state = Ticket.State.FAILED;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            // The status is set before the callback runs, so the callback sees LOADED or FAILED.
            ticket.setStatus(state);
            callback.invoke();
        }
    }

    @Override
    public final void showTicket(Activity activity, Ticket ticket) {
        // Activities that are not a NavigationHost show nothing.
        if (activity instanceof NavigationHost) {
            DetailsNavigator navController = ((NavigationHost) activity).getNavController();
            TicketWebFragment fragment = new TicketWebFragment();
            Bundle arguments = new Bundle();
            arguments.putParcelable("de.talnolor.ticketing.web.TicketScreen.EXTRA_TICKET", ticket);
            fragment.setArguments(arguments);
            navController.showFragment(fragment, null, 7);
        }
    }
}
