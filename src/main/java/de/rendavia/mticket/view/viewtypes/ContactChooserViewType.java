/*
 * Checkbox field type whose dialog lets the user choose between entering contact data manually and
 * taking it from the address book; both buttons report to this object's onClick, which subclasses
 * implement.
 */
package de.rendavia.mticket.view.viewtypes;

import android.app.AlertDialog;
import android.content.DialogInterface;

import de.rendavia.mticket.view.FieldView;
import de.tickeos.mobile.android.R;

public abstract class ContactChooserViewType extends CheckboxViewType implements DialogInterface.OnClickListener {

    public ContactChooserViewType(FieldView formItem) {
        super(formItem);
    }

    private AlertDialog contactDialog;

    public AlertDialog getContactDialog() {
        // Built on first use and then reused; tapping outside does not close it.
        if (contactDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(getProduct().getLabel());
            builder.setTitle(null);
            builder.setMessage(getContext().getResources().getString(R.string.contact_chooser_title));
            // Positive means manual input, negative means address book.
            builder.setPositiveButton(R.string.contact_chosser_insert_manually, this);
            builder.setNegativeButton(R.string.contact_chooser_address_book, this);
            contactDialog = builder.create();
            contactDialog.setCanceledOnTouchOutside(false);
        }
        return contactDialog;
    }
}
