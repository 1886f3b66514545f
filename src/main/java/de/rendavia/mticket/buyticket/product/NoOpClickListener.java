/*
 * Dialog button listener that does nothing, so pressing the button only closes the AlertDialog.
 */
package de.rendavia.mticket.buyticket.product;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {

    public NoOpClickListener(ProductFragment parent) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
