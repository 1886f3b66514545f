/*
 * Builds an AlertDialog.Builder from labelled choice items, where each item is its own click
 * handler.
 */
package de.rendavia.mticket.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;

public class DialogUtils {
    public static abstract class ChoiceItem implements DialogInterface.OnClickListener {
        public CharSequence label;

        public ChoiceItem(CharSequence label) {
            this.label = label;
        }

        @Override
        public abstract void onClick(DialogInterface dialog, int which);
    }

    public static AlertDialog.Builder buildChoiceDialog(Context context, final ArrayList<ChoiceItem> items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        final int count = items.size();

        // Two or more items become a list. A tap is passed to the item at that index, and an index
        // outside the list is ignored.
        if (count > 1) {
            CharSequence[] labels = new CharSequence[count];
            for (int i=0; i<count; ++i) {
                labels[i] = items.get(i).label;
            }

            builder.setItems(labels, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which >= 0 && which < items.size())
                        items.get(which).onClick(dialog, which);
                }
            });
        } else if (count == 1) {
            // A single item becomes the positive button instead of a list entry. With no items,
            // the builder comes back with nothing set. Either way, the caller still creates and
            // shows the dialog.
            builder.setMessage(null);
            builder.setPositiveButton(items.get(0).label, items.get(0));
        }

        return builder;
    }

}
