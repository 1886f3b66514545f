/*
 * Button handler for the dialog shown when a voucher has no products: it closes the dialog,
 * refocuses the voucher field and pops the fragment back stack.
 */
package de.rendavia.mticket.buyticket.productvoucher;

import android.content.DialogInterface;

class NoProductDialogListener implements DialogInterface.OnClickListener {
    public final ProductVoucherFragment fragment;

    public NoProductDialogListener(ProductVoucherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ProductVoucherFragment.getVoucherEditText(fragment).requestFocus();
        ProductVoucherFragment.getTickeosActivity(fragment).getEosFragmentManager().popBackStack();
    }
}
