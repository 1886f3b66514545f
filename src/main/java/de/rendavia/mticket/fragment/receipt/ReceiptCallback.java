/*
 * Delivers the outcome of a receipt request to ReceiptFragment. A successful result is cast to
 * ReceiptList and passed to onReceiptLoaded. When the task ends, the progress bar is hidden and
 * the window flag that ReceiptFragment.onClick set before the request is cleared.
 */
package de.rendavia.mticket.fragment.receipt;

import de.rendavia.mticket.helper.WindowFlagHelper;
import de.rendavia.mticket.model.receipt.ReceiptList;
import de.rendavia.mticket.request.ErrorListener;
import de.rendavia.mticket.request.HttpRequestTask;

class ReceiptCallback extends HttpRequestTask {
    
    public final ReceiptFragment fragment;

    public ReceiptCallback(ReceiptFragment fragment, ErrorListener listener) {
        super(listener);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        ReceiptList receiptList = (ReceiptList) result;
        fragment.onReceiptLoaded(receiptList);
    }

    @Override
    public void onTaskDone() {
        fragment.updateProgressBar(false, "");
        WindowFlagHelper.clearWindowFlag(fragment.getActivity());
    }

}
