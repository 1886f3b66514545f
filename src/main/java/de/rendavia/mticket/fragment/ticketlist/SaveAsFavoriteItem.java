/*
 * Choice-dialog entry that opens the save-favourite dialog, prefilled with the ticket's title,
 * favourite action and product identifier. bindRow uses it for products whose identifier service
 * is "external", while other products go through FavoriteProductItem.
 */
package de.rendavia.mticket.fragment.ticketlist;

import android.content.Context;
import android.content.DialogInterface;

import de.rendavia.mticket.buyticket.product.FavoriteDialogs;
import de.rendavia.mticket.buyticket.product.FavoriteSaveCallback;
import de.rendavia.mticket.common.DialogUtils;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;

class SaveAsFavoriteItem extends DialogUtils.ChoiceItem {
    public final Context context;
    public final BaseTicketMeta meta;

    public SaveAsFavoriteItem(CharSequence charSequence, Context context, BaseTicketMeta meta) {
        super(charSequence);
        this.context = context;
        this.meta = meta;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both callback results are ignored, so this item does nothing further once the save
        // dialog finishes.
        FavoriteDialogs.createSaveFavoriteDialog(new FavoriteSaveCallback() {
            @Override
            public void onSaveResult(Integer requestCode) {
                // nothing to do
            }

            @Override
            public void onCancel() {
                // nothing to do
            }
        }, context, meta.getTitle(), meta.getFavoriteNextAction(), meta.getProductIdentifier(),
                null).show();
    }
}
