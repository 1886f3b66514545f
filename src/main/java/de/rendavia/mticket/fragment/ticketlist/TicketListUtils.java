/*
 * Builds and binds ticket list rows. createRowHolder looks up a row's views once into a
 * TicketRowHolder. bindRow then fills those views from a BaseTicketMeta and assembles the choice
 * items offered on long press or through the status icon. A plain row tap and the show-ticket
 * choice both end in onTicketRowClick, which reports a download failure, asks to transfer a ticket
 * bound to another device, or shows the ticket. That path and openTransferDialog share the same
 * transfer confirmation dialog.
 */
package de.rendavia.mticket.fragment.ticketlist;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import de.rendavia.mticket.StringHelper;
import de.rendavia.mticket.TickeosLibrary;
import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.common.DialogUtils;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.exception.TicketNotFoundException;
import de.rendavia.mticket.helper.EosViewUtils;
import de.rendavia.mticket.internal.TickeosLibraryInternal;
import de.rendavia.mticket.model.cartprice.CartProduct;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.peer.product.ProductTable;
import de.rendavia.mticket.ticket.TicketCallback;
import de.rendavia.mticket.tracking.TrackerRegistry;
import de.tickeos.mobile.android.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class TicketListUtils {

    /**
     * Public entry to the same confirmation dialog that onTicketRowClick shows for tickets bound
     * to another device.
     */
    public static void openTransferDialog(Context context,
                                          BaseTicketMeta meta,
                                          TicketCallback callback) {
        buildTransferDialog(context, meta, callback);
    }

    private static void buildTransferDialog(final Context context, final BaseTicketMeta meta,
                                            @NonNull final TicketCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.tickeos_dialog_transfer_ticket_title);
        builder.setMessage(R.string.tickeos_dialog_transfer_ticket_message);
        builder.setNegativeButton(R.string.dialog_cancel, null);
        // Only the positive button starts work: it closes the dialog first, then asks
        // TickeosLibraryInternal to download the ticket metadata, with callback receiving the
        // outcome; cancel just closes.
        builder.setPositiveButton(R.string.tickeos_dialog_transfer_ticket_action_1, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                TickeosLibraryInternal.downloadTicketMeta(context, meta, callback);
            }
        });
        builder.show();
    }

    /**
     * Looks up each row view by id once, so bindRow can reuse the views on every rebind. The
     * navigator is stored on the holder because the receipt, rebuy and favourite items need it.
     */
    public static TicketRowHolder createRowHolder(View root, TicketListNavigator callbacks) {
        TicketRowHolder holder = new TicketRowHolder();
        holder.root = root;
        holder.nameView = (TextView) root.findViewById(R.id.tickeos_row_ticket_name);
        holder.validityView = (TextView) root.findViewById(R.id.tickeos_row_ticket_validity);
        holder.numberView = (TextView) root.findViewById(R.id.tickeos_row_ticket_nr);
        holder.descriptionView = (TextView) root.findViewById(R.id.tickeos_row_ticket_desc);
        holder.statusView = (TextView) root.findViewById(R.id.tickeos_row_ticket_status);
        holder.statusBackground = (ViewGroup) root.findViewById(R.id.tickeos_row_ticket_status_background);
        holder.statusIconArea = (ViewGroup) root.findViewById(R.id.tickeos_ticket_row_status_icon_area);
        holder.arrowView = root.findViewById(R.id.tickeos_row_ticket_arrow);
        holder.progressBar = root.findViewById(R.id.tickeos_ticket_row_progressbar);
        holder.imageButton = root.findViewById(R.id.tickeos_ticket_row_image_button);
        root.findViewById(R.id.tickeos_list_row_ticket);
        TicketBackground background = (TicketBackground) root.findViewById(R.id.bg);
        holder.callbacks = callbacks;
        return holder;
    }

    /**
     * Binds one row: tap handling, the choice list, the name, number and validity texts, the
     * status label and the icon area. The root's click and long-click listeners are set on every
     * call, so a reused holder does not keep another ticket's handlers.
     */
    public static void bindRow(final Context context, final TicketRowHolder holder, final BaseTicketMeta meta,
                               final String trackingName, @NonNull final TicketCallback callback) {
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTicketRowClick(context, meta, trackingName, callback);
            }
        });
        TicketListNavigator callbacks = holder.callbacks;
        // The list is built once per bind and captured by both the long-press and status-icon
        // listeners, so both show the same entries in this order.
        final ArrayList<DialogUtils.ChoiceItem> list = new ArrayList<DialogUtils.ChoiceItem>();
        if (meta.hasTemplate()) {
            list.add(new ShowTicketItem(context.getText(R.string.tickeos_btn_show_ticket), context, meta, trackingName, callback));
        }
        if (BackendRegistry.getActiveBackend().isTicketNotificationEnabled() && meta.hasTemplate()) {
            list.add(new ShowNotificationItem(context.getText(R.string.tickeos_btn_show_notification), context, meta));
        }
        if (BackendRegistry.getActiveBackend().isReceiptEnabled() && meta.getPurchaseId() != null) {
            list.add(new ReceiptItem(context.getText(R.string.tickeos_btn_request_receipt), meta, callbacks));
        }
        if (BackendRegistry.getActiveBackend().isRebuyEnabled() && meta.canBuyAgain()) {
            list.add(new RebuyItem(context.getText(R.string.tickeos_btn_buy_again), meta, callbacks));
        }
        if (BackendRegistry.getActiveBackend().isFavoritesEnabled() && BackendRegistry.getActiveBackend().isSaveTicketAsFavoriteEnabled() && meta.getFavoriteCartProduct() != null) {
            CartProduct product = meta.getFavoriteCartProduct();
            // Non-external products, including those without an identifier, can only become a
            // FavoriteProductItem, so a null identifier adds nothing. External products get a
            // SaveAsFavoriteItem instead.
            if (product.getProductIdentifier() == null || !product.getProductIdentifier().getService().equals("external")) {
                ProductTable productTable = new ProductTable(DatabaseProvider.getInstance(context));
                // only offer the favourite if the product is known in the database
                if (product.getProductIdentifier() != null && productTable.findByIdentifier(product.getProductIdentifier()) != null) {
                    list.add(new FavoriteProductItem(context.getText(R.string.tickeos_btn_save_as_fav), product, callbacks));
                }
            } else {
                list.add(new SaveAsFavoriteItem(context.getText(R.string.tickeos_btn_save_as_fav), context, meta));
            }
        }
        if (!meta.isTicketForThisDevice(context)) {
            list.add(new TicketActionDialogListener(context.getText(R.string.tickeos_btn_transfer_ticket),
                    meta, context, callback));
        }
        // the action menu is only offered if it holds more than the plain "show ticket" entry
        if (meta.hasTemplate() && list.size() > 1 || !meta.hasTemplate() && list.size() > 0) {
            holder.root.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    DialogUtils.buildChoiceDialog(context, list)
                            .setNegativeButton(R.string.dialog_cancel, null)
                            .setTitle(meta.getTitle())
                            .show();
                    return true;
                }
            });
        } else {
            // Clears a long-press listener left over from when the holder was bound to another
            // ticket.
            holder.root.setOnLongClickListener(null);
        }

        // ticket name text view
        String name = meta.getTitle();
        holder.nameView.setText(name);

        // ticket number text view
        String number = meta.getPurchaseId();
        // External entitlements hide the number entirely. Other tickets show the purchase id; for
        // print tickets with a non-empty print-distribution label, the label is appended in
        // parentheses, so id A1 with label P becomes "A1 (P)".
        if (meta.isExternalEntitlement()) {
            holder.numberView.setVisibility(View.GONE);
        } else {
            if (meta.isPrintTicket() && context.getResources().getString(R.string.ticket_distribution_print).length()>0) {
                number = number+" ("+context.getResources().getString(R.string.ticket_distribution_print)+")";
            }
            holder.numberView.setText(number);
            holder.numberView.setVisibility(View.VISIBLE);
        }

        // ticket validity view
        String validityString;
        // A supplied validity text is used only if it has printable characters;
        // TextUtils.isGraphic is false for empty or whitespace-only text. Otherwise the begin and
        // end epoch millis are each formatted as two-digit day.month.year and 24-hour hour:minute,
        // then put into the ticket_validity template.
        if (meta.getValidDatetimeString() == null || !TextUtils.isGraphic(meta.getValidDatetimeString())) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(meta.getValidityBegin());
            // A null Locale makes String.format apply no localisation, so the digits and
            // separators stay fixed whatever the device locale.
            String validityBegin = StringHelper.join(new StringBuilder(), String.format((Locale) null, "%td.%tm.%ty %tH:%tM", cal, cal, cal, cal, cal), " ");

            cal.setTimeInMillis(meta.getValidityEnd());
            String validityEnd = StringHelper.join(new StringBuilder(), String.format((Locale) null, "%td.%tm.%ty %tH:%tM", cal, cal, cal, cal, cal), " ");
            validityString = String.format(context.getResources().getString(R.string.ticket_validity), validityBegin, validityEnd) + " ";
        } else {
            validityString = meta.getValidDatetimeString() + " ";
        }
        holder.validityView.setText(validityString);

        // When no status label is produced, the status background, text and icon keep whatever
        // they showed before.
        StatusLabel statusLabel = meta.getTicketState(context, 0).createStatusView(context);

        if (statusLabel != null) {
            holder.statusBackground.setBackgroundColor(EosViewUtils.getThemeColor(context, statusLabel.getTextColor()));
            holder.statusView.setText(statusLabel.getLabel());
            // An icon id of -1 means the label has no icon; the button's existing background is
            // then left as is.
            if (statusLabel.getIconResId() != -1) {
                holder.imageButton.setBackgroundResource(statusLabel.getIconResId());
            }
        }

        // arrow view
        if (meta.hasTemplate()) {
            holder.arrowView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the arrow's space, so the row layout does not shift
            // for tickets without a template.
            holder.arrowView.setVisibility(View.INVISIBLE);
        }

        // description view
        if (meta.hasDescription()) {
            holder.descriptionView.setText(meta.getDescription());
            holder.descriptionView.setVisibility(View.VISIBLE);
        } else {
            holder.descriptionView.setVisibility(View.GONE);
        }
        // While loading, the spinner replaces the icon button and the status area stops reacting
        // to taps, so the choice dialog cannot be opened from it.
        if (meta.isLoading()) {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.imageButton.setVisibility(View.GONE);
            holder.statusIconArea.setOnClickListener(null);
        } else {
            holder.progressBar.setVisibility(View.GONE);
            // Same size rule as the long press, but external entitlements never get the icon-area
            // menu.
            if (!meta.isExternalEntitlement() && (meta.hasTemplate() && list.size() > 1 || !meta.hasTemplate() && list.size() > 0)) {
                holder.statusIconArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogUtils.buildChoiceDialog(context, list)
                                .setNegativeButton(R.string.dialog_cancel, null)
                                .setTitle(meta.getTitle())
                                .show();
                    }
                });
                holder.imageButton.setVisibility(View.VISIBLE);
            } else {
                holder.imageButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Tracks the row event first, then picks one outcome. A download error shows the failure
     * dialog and logs an error event. A ticket bound to another device shows the transfer dialog.
     * Otherwise a ticket with a template is opened by its purchase id, and one without a template
     * gets only the tracking.
     */
    public static void onTicketRowClick(Context context, final BaseTicketMeta meta, final String trackingName, final TicketCallback callback) {
        TrackerRegistry.getTracker().trackListItemEvent(trackingName, null);
        if (meta.hasDownloadError()) {
            TickeosLibrary.buildDownloadFailedTicketDialog(context, meta).show();
            TrackerRegistry.getTracker().trackErrorEvent("global", context.getString(R.string.error_ticket_downlaod_failed));
        } else {
            BaseTicketMeta ticket = meta;
            if (!meta.isTicketForThisDevice(context)) {
                buildTransferDialog(context, meta, callback);
            } else if (meta.hasTemplate()) {
                // A TicketNotFoundException is caught and ignored, so a missing ticket leaves the
                // screen unchanged and shows no message.
                try {
                    TickeosLibrary.showTicket(context, ticket.getPurchaseId());
                } catch (TicketNotFoundException e) {

                }
            }
        }
    }
}
