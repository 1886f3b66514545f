/*
 * Supplies the overview list with at most ten rows. Tickets whose validity begins within 24 hours
 * of server time come first, followed by stored widget items in position order. reload replaces
 * both lists from the database and notifies the list, or empties them when the active backend
 * disables the overview. Until the first reload both lists are empty. getView binds either kind
 * into the same recycled row layout. Ticket rows show a validity status and progress circle, and
 * widget rows show a price and a buy button.
 */
package de.rendavia.mticket.overview;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.common.ServerTimeManager;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.helper.EosViewUtils;
import de.rendavia.mticket.helper.HtmlFormatter;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.model.widget.WidgetItem;
import de.rendavia.mticket.peer.ticket.TicketMetaTable;
import de.rendavia.mticket.services.widget.AppWidgetItemPeer;
import de.rendavia.mticket.services.widget.BaseRemoteViewsFactory;
import de.tickeos.mobile.android.R;

import java.util.Collections;
import java.util.List;

public class TicketListAdapter extends BaseAdapter {

    private final Context context;
    private final AppWidgetItemPeer appWidgetPeer;
    private final TicketMetaTable ticketStore;

    private List<BaseTicketMeta> ticketMetas = Collections.emptyList();
    private List<WidgetItem> widgetItems = Collections.emptyList();

    private final TicketCircleRenderer circleDrawer;

    /**
     * Theme description color, laid over each row's description text together with SPAN_DESC.
     */
    private ForegroundColorSpan descriptionSpan;

    /**
     * One builder is reused for every ticket row instead of allocating a new one per bind.
     */
    private final SpannableStringBuilder textBuilder = new SpannableStringBuilder();

    public TicketListAdapter(Context context) {
        this.context = context;
        this.appWidgetPeer = new AppWidgetItemPeer(context);
        ticketStore = new TicketMetaTable(DatabaseProvider.getInstance(context));
        circleDrawer = new TicketCircleRenderer(context, true);
        int color = EosViewUtils.getThemeColor(context, R.attr.tickeos_text_color_description);
        descriptionSpan = new ForegroundColorSpan(color);
    }

    public void reload() {

        // With the overview disabled the lists are emptied and the list is notified.
        if (!BackendRegistry.getActiveBackend().isOverviewEnabled()) {
            ticketMetas = Collections.emptyList();
            widgetItems = Collections.emptyList();
            notifyDataSetChanged();
        } else {
            // only consider tickets whose validity begins within the next 24 hours
            final long endThreshold = ServerTimeManager.getServerTimeMillis() + 24 * 60 * 60 * 1000;

            if (BackendRegistry.getActiveBackend().isOverviewEnabled()) {
                ticketMetas = ticketStore.loadValidTickets(
                        TicketMetaTable.TicketMetaColumn.VALIDITY_BEGIN.columnName + " <= " + endThreshold,
                        null,
                        String.valueOf(10),
                        null
                );

                // Widget items are sorted by the position column, so their order follows that
                // stored column.
                widgetItems = appWidgetPeer.queryAll(null, true, "position");

                notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getCount() {
        // Capped at ten rows. For example, 4 tickets and 8 widget items give 10 rows, and the last
        // two widget items are never shown.
        return Math.min(10, ticketMetas.size() + widgetItems.size());
    }

    @Override
    public Object getItem(int position) {
        // Tickets come first. With 3 tickets, position 3 maps to widget item 0.
        return position < ticketMetas.size() ? ticketMetas.get(position) : widgetItems.get(position - ticketMetas.size());
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so the same id can refer to a different item after a reload.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row is reused only if it carries a ViewHolder tag. Otherwise a fresh row is
        // inflated and its holder attached.
        if (!(convertView != null && convertView.getTag() instanceof ViewHolder)) {
            convertView = LayoutInflater.from(context).inflate(R.layout.tickeos_row_widget, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Object obj = getItem(position);
        // bind ticket data
        if (obj instanceof BaseTicketMeta) {
            final BaseTicketMeta item = (BaseTicketMeta) obj;
            holder.titleView.setText(item.getTitle());

            // With neither description nor validity text the slot is hidden. Otherwise the two are
            // joined by a newline and styled as one block.
            if (item.getDescription() == null && item.getValidDatetimeString() == null) {
                holder.descriptionView.setVisibility(View.GONE);
            } else {

                // description slot: description text and/or validity date line
                final SpannableStringBuilder builder = textBuilder;
                final RelativeSizeSpan sizeSpan = HtmlFormatter.SMALL_SIZE;
                // Spans and text from the previously bound row are dropped before this row's text
                // is built.
                builder.clearSpans();
                builder.clear();

                if (item.getDescription() != null) {
                    builder.append(item.getDescription());
                }
                if (item.getValidDatetimeString() != null) {
                    if (item.getDescription() != null) {
                        builder.append("\n");
                    }
                    builder.append(item.getValidDatetimeString());
                }
                builder.setSpan(BaseRemoteViewsFactory.SPAN_DESC, 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(descriptionSpan, 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.descriptionView.setText(builder);
                holder.descriptionView.setVisibility(View.VISIBLE);
            }

            // status slot: time until validity, remaining time, or expired
            final long now = ServerTimeManager.getServerTimeMillis();
            // While the begin is still ahead of server time, the row shows the future icon and
            // time until validity. From the begin on, it shows remaining time and the progress
            // circle.
            if (item.getValidityBegin() > now) {
                // ticket is not valid yet: show the future ticket icon and time until validity
                final long delta = item.getValidityBegin() - now;
                holder.statusView.setText(circleDrawer.formatDuration(delta, false));
                holder.statusIcon.setImageResource(R.drawable.tickeos_ic_future_ticket);
            } else {
                // ticket is valid: show percentage circle and time remaining
                final long delta = item.getValidityEnd() - now;
                // Progress is the elapsed share of the validity window. For a 60-minute ticket
                // with 15 minutes left, 1 − 15/60 = 0.75, which renderProgress draws in the medium
                // color. After the end, delta is negative and progress exceeds 1.
                final float progress = 1.0f - (float) delta / (item.getValidityEnd() - item.getValidityBegin());
                holder.statusView.setText(circleDrawer.formatDuration(delta, true));

                // draw circle as a bitmap
                holder.statusIcon.setImageBitmap(circleDrawer.renderProgress(progress));
            }
            // Every visibility is set on both branches because a recycled row may last have shown
            // the other item kind.
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.statusView.setVisibility(View.VISIBLE);

            holder.buyButton.setVisibility(View.GONE);
        } else if (obj instanceof WidgetItem) {
            final WidgetItem item = (WidgetItem) obj;

            holder.titleView.setText(item.getTitle());

            if (item.getSubtitle() != null) {
                final SpannableString subtitle = new SpannableString(item.getSubtitle());
                subtitle.setSpan(BaseRemoteViewsFactory.SPAN_DESC, 0, subtitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                subtitle.setSpan(descriptionSpan, 0, subtitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.descriptionView.setText(subtitle);
                holder.descriptionView.setVisibility(View.VISIBLE);
            } else {
                holder.descriptionView.setVisibility(View.GONE);
            }

            final String price = item.getPrice();
            // Without a price, statusView is hidden.
            if (price != null) {
                holder.statusView.setText(price);
                holder.statusView.setVisibility(View.VISIBLE);
            } else {
                holder.statusView.setVisibility(View.GONE);
            }

            // Widget rows hide the status icon and show the buy button, reversing what a recycled
            // ticket row set.
            holder.statusIcon.setVisibility(View.GONE);

            holder.buyButton.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    public boolean hasTicketMetas() {
        // The fragment uses this to decide whether to post its one-minute reload.
        return !ticketMetas.isEmpty();
    }

    /**
     * Holds the row's child views so a recycled row is rebound without looking them up again.
     */
    public class ViewHolder {
        private final TextView titleView, descriptionView, statusView;
        private final ImageView statusIcon;
        private final View buyButton;

        public ViewHolder(View convertView) {
            titleView = convertView.findViewById(R.id.tv_title);
            descriptionView = convertView.findViewById(R.id.tv_description);
            statusView = convertView.findViewById(R.id.tv_status);
            statusIcon = convertView.findViewById(R.id.img_status);
            buyButton = convertView.findViewById(R.id.btn_buy);
        }
    }
}
