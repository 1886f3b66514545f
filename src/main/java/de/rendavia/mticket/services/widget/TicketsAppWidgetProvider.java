/*
 * Widget provider for the tickets list: it reloads the list when the backend allows the ticket
 * widget, and on a row click it opens a ticket or the login screen. updateTickets asks
 * AppWidgetManager for all placed ticket widgets and refreshes their lists only if there is at
 * least one. onEnabled runs it when the first widget is added. The click extras carry the item
 * type and, for tickets, the ticket id.
 */
package de.rendavia.mticket.services.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;

import de.rendavia.mticket.TickeosIntentBuilder;
import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.model.widget.WidgetInfo;
import de.rendavia.mticket.ticket.TickeosTicketActivity;
import de.tickeos.mobile.android.R;

import app.talnolor.StringBuilderFactory;

public class TicketsAppWidgetProvider extends BaseAppWidgetProvider {

    public static final String ACTION_RELOAD_TICKETS =
            StringBuilderFactory.serializeToString(TicketsAppWidgetProvider.class, ".ACTION_RELOAD_TICKETS");
    public static final int ITEMTYPE_LOGIN = 1;
    public static final int ITEMTYPE_TICKET = 2;
    public static final String EXTRA_TYPE =
            StringBuilderFactory.serializeToString(TicketsAppWidgetProvider.class, ".TYPE");
    public static final String EXTRA_TICKET_ID =
            StringBuilderFactory.serializeToString(TicketsAppWidgetProvider.class, ".TICKET_ID");
    private static final String TAG = "TicketsAppWidgetProvider";

    public static void updateTickets(Context context) {
        if (BackendRegistry.getActiveBackend().isTicketWidgetEnabled()) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            final ComponentName cn = new ComponentName(context, TicketsAppWidgetProvider.class);

            int[] widgetIds = appWidgetManager.getAppWidgetIds(cn);
            // With no placed widget there is nothing to refresh, so the call is skipped.
            if (widgetIds.length > 0) {
                refreshList(appWidgetManager, widgetIds);
            }
        }
    }

    @Override
    @NonNull
    public PendingIntent createPendingIntentForBroadcast(Context context) {
        Intent intent = new Intent(context, TicketsAppWidgetProvider.class);
        // This broadcast carries only the reload action, unlike the products provider's, which
        // also carries a widget type.
        intent.setAction(TicketsAppWidgetProvider.ACTION_RELOAD_TICKETS);
        // FLAG_UPDATE_CURRENT reuses the pending intent for this request code and updates its
        // extras, and FLAG_IMMUTABLE keeps the receiving side from changing it.
        return PendingIntent.getBroadcast(context, -531496959, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public RemoteViews onCreateViews(Context context, WidgetInfo widgetInfo) {
        RemoteViews rv = super.onCreateViews(context, widgetInfo);
        rv.setTextViewText(R.id.tickeos_tv_empty, context.getText(R.string.tickeos_widget_empty_tickets));
        return rv;
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        updateTickets(context);
    }

    @Override
    public int getType() {
        // Type 1 identifies the tickets widget; the products provider returns 2.
        return 1;
    }

    @Override
    public void onItemClick(Context context, Intent intent) {
        int type = intent.getIntExtra(EXTRA_TYPE, -1);
        // Only the two item types are handled. A ticket click without an id, or any other type
        // (including the -1 default), opens nothing.
        if (type == ITEMTYPE_TICKET) {
            String jobId = intent.getStringExtra(EXTRA_TICKET_ID);
            if (jobId == null) {
                return;
            }

            intent = new Intent(context, TickeosTicketActivity.class);
            // The id goes under the plain key "ticket", not under one of this class's extra names.
            intent.putExtra("ticket", jobId);
        } else if (type == ITEMTYPE_LOGIN) {
            intent = new TickeosIntentBuilder()
                    .showLogin()
                    .create(context);
        } else {
            return;
        }

        // Both targets are launched from a receiver's context, which has no task of its own, so
        // NEW_TASK is required; CLEAR_TOP closes activities above an existing instance of the
        // target.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
