/*
 * Feeds the rows of a home-screen ticket widget list. onDataSetChanged loads up to ten valid
 * tickets whose validity begins within one day of server time, and decides whether a login hint
 * row goes first. getCount adds one for that hint, and getViewAt shifts positions to match. Each
 * ticket row shows a title, optional description and validity text, and a status: a countdown
 * before validity begins, otherwise the remaining time with a progress image. onDataSetChanged
 * must run before getViewAt builds a ticket row, because it creates the renderer that getViewAt
 * uses.
 */
package de.rendavia.mticket.services.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.RemoteViews;

import de.rendavia.mticket.common.ServerTimeManager;
import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.helper.HtmlFormatter;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.model.widget.WidgetInfo;
import de.rendavia.mticket.overview.TicketCircleRenderer;
import de.rendavia.mticket.peer.ticket.TicketMetaTable;
import de.rendavia.mticket.session.SessionManager;
import de.tickeos.mobile.android.R;

import java.util.Collections;
import java.util.List;

public class TicketsRemoteViewsFactory extends BaseRemoteViewsFactory {

    private static final String TAG = "TicketsRemoteViewsFactory";

    /**
     * Upper bound on loaded tickets, passed to the query as the string limit "10".
     */
    public static final int MAX_ITEMS = 10;

    /**
     * One builder reused for every row, so each row clears it before appending text.
     */
    private final SpannableStringBuilder mSpanBuilder = new SpannableStringBuilder();

    private TicketMetaTable mTicketPeer;
    private List<BaseTicketMeta> mData;
    /**
     * True when the login row occupies position 0 ahead of the tickets.
     */
    private boolean mLoginHint;

    /**
     * Created lazily in onDataSetChanged and resized there on later refreshes.
     */
    private TicketCircleRenderer mVisual;

    /**
     * Cutoff is server time plus 86,400,000 ms, so a ticket starting within the next 24 hours is
     * included, while one starting in two days is not.
     */
    public static List<BaseTicketMeta> queryTickets(final TicketMetaTable ticketMetaTable) {
        // get 1 day from now
        final long endTime = ServerTimeManager.getServerTimeMillis() + (1000 * 60 * 60 * 24);
        String where = TicketMetaTable.TicketMetaColumn.VALIDITY_BEGIN.columnName + " <= " + endTime;

        return ticketMetaTable.loadValidTickets(where, null, String.valueOf(MAX_ITEMS), null);
    }

    /**
     * Initializes the tickets views factory.
     *
     * @param context Instance of used context object.
     */
    public TicketsRemoteViewsFactory(final Context context, final AppWidgetPeer widgetDao,
            final WidgetInfo widgetInfo) {
        super(context, widgetDao, widgetInfo);

        // Built from the context held by the base class, which super has just set up.
        mTicketPeer = new TicketMetaTable(DatabaseProvider.getInstance(mContext));
    }

    @Override
    public int getCount() {
        // getCount can run before any data load; an empty list then gives a count of 0, since the
        // hint flag defaults to false.
        if (mData == null) {
            mData = Collections.emptyList();
        }
        int size = mData.size();
        if (mLoginHint) {
            size += 1;
        }
        return size;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public RemoteViews getViewAt(int position) {
        // With the hint, widget position 0 becomes -1 for the login row, and position 3 maps to
        // ticket index 2.
        if (mLoginHint) {
            position -= 1;
        }

        if (mLoginHint && position == -1) {
            final RemoteViews rv = new RemoteViews(mContext.getPackageName(),
                    R.layout.tickeos_row_widget_login);

            final Intent fillIntent = new Intent();
            // EXTRA_TYPE 1 marks a tap on the login row; the fill-in is merged into the provider's
            // click template.
            fillIntent.putExtra(TicketsAppWidgetProvider.EXTRA_TYPE, 1);
            rv.setOnClickFillInIntent(R.id.tv_content, fillIntent);

            return rv;
        }
        // The base class supplies the ticket row layout, which this method then fills.
        final RemoteViews rv = super.getViewAt(position);

        final BaseTicketMeta meta = mData.get(position);

        rv.setTextViewText(R.id.tv_title, meta.getTitle());

        if (meta.getDescription() != null
                || meta.getValidDatetimeString() != null) {
            final SpannableStringBuilder ssb = mSpanBuilder;
            // 33 equals Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
            final int flags = 33;
            final RelativeSizeSpan textSpan = HtmlFormatter.SMALL_SIZE;
            // Clearing both spans and text stops the previous row's content leaking into this one.
            ssb.clearSpans();
            ssb.clear();

            if (meta.getDescription() != null) {
                ssb.append(meta.getDescription());
            }

            if (meta.getValidDatetimeString() != null) {
                if (meta.getDescription() != null) {
                    ssb.append("\n");
                }
                ssb.append(meta.getValidDatetimeString());
            }

            ssb.setSpan(SPAN_DESC, 0, ssb.length(), flags);
            ssb.setSpan(mSpanTextDesc, 0, ssb.length(), flags);
            // Copying into a SpannedString gives RemoteViews a snapshot that later reuse of the
            // builder cannot change.
            rv.setTextViewText(R.id.tv_description, new SpannedString(ssb));
            rv.setViewVisibility(R.id.tv_description, View.VISIBLE);
        }
        else {
            rv.setViewVisibility(R.id.tv_description, View.GONE);
        }
        long now = ServerTimeManager.getServerTimeMillis();
        // determine state and display it
        if (meta.getValidityBegin() > now) {
            final long remaining = meta.getValidityBegin() - now;

            rv.setTextViewText(R.id.tv_status, mVisual.formatDuration(remaining,
                    false));
            rv.setImageViewResource(R.id.img_status, R.drawable.tickeos_ic_future_ticket);
        }
        else {
            final long remaining = meta.getValidityEnd() - now;
            // Fraction of validity already used; with begin 0, end 100 and now 25, remaining is 75
            // and progress is 0.25.
            final float progress = 1.0f - ((float) remaining / (meta
                    .getValidityEnd() - meta.getValidityBegin()));

            if (BackendRegistry.getActiveBackend().useStaticWidgetImage()) {
                // hide status icon
                rv.setViewVisibility(R.id.img_status, View.GONE);
                // set purchase hint
                rv.setImageViewResource(R.id.img_status,
                        R.drawable.ticket_widget_cell_purchase_static_image);
            }
            else {
                rv.setTextViewText(R.id.tv_status, mVisual.formatDuration(remaining,
                        true));
                rv.setImageViewBitmap(R.id.img_status, mVisual.renderProgress(progress));
            }
        }

        // Runs for every ticket row, whichever status branch was taken above.
        rv.setViewVisibility(R.id.img_status, View.VISIBLE);
        rv.setViewVisibility(R.id.btn_buy, View.GONE);

        // Only tickets with a template get a click target, with EXTRA_TYPE 2 and the purchase id.
        if (meta.hasTemplate()) {
            final Intent fillIntent = new Intent();
            fillIntent.putExtra(TicketsAppWidgetProvider.EXTRA_TYPE, 2);
            fillIntent.putExtra(TicketsAppWidgetProvider.EXTRA_TICKET_ID,
                    meta.getPurchaseId());
            rv.setOnClickFillInIntent(R.id.tickeos_widget_listrow, fillIntent);

        }
        return rv;
    }

    @Override
    public int getViewTypeCount() {
        // One more view type than the base class, for the separate login row layout.
        return super.getViewTypeCount() + 1;
    }

    @Override
    public void onDataSetChanged() {
        super.onDataSetChanged();
        if (mVisual == null) {
            // Size mode 3 or above selects the large rendering.
            mVisual = new TicketCircleRenderer(mContext, mSizeMode >= 3);
        }
        else {
            mVisual.setLargeSize(mSizeMode >= 3);
        }
        // With the widget disabled, the list is empty and no hint shows, so the count is 0.
        if (BackendRegistry.getActiveBackend().isTicketWidgetEnabled()) {
            mData = queryTickets(mTicketPeer);
            // The hint appears only when no credentials are stored and the hint string is not
            // empty.
            mLoginHint = !SessionManager.hasCredentials(mContext)
                    && mContext.getString(R.string.tickeos_widget_notloggedin_hint).length() > 0;
        } else {
            mData = Collections.emptyList();
            mLoginHint = false;
        }

    }
}
