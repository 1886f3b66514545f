/*
 * Processes the reply to the HTML form post made by PaymentParameterFragment.submitPayment. A 301
 * or 302 is the expected outcome: its Location is resolved against the form action and handed to
 * submitRedirect, which continues with a payment method request. Any other error status shows an
 * error dialog and is tracked. A plain successful reply is also treated as failure: it shows the
 * unknown-error dialog, tracks it, and stores a critical log entry with the action URL and raw
 * response. onTaskDone restores the fragment's progress and button state after either path.
 */
package de.rendavia.mticket.buyticket.payment;

import de.rendavia.mticket.ErrorDialogs;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.model.log.GelfLogMessage;
import de.rendavia.mticket.model.log.LogEntry;
import de.rendavia.mticket.peer.LogMessagePeer;
import de.rendavia.mticket.request.ErrorListener;
import de.rendavia.mticket.request.HttpRequestTask;
import de.rendavia.mticket.request.BaseHttpResponse;
import de.rendavia.mticket.tracking.TrackerRegistry;
import de.tickeos.mobile.android.R;

import app.talnolor.LoginCallback;

import java.net.MalformedURLException;
import java.net.URL;

class PaymentSaveCallback extends HttpRequestTask {
    public final PaymentParameterFragment fragment;

    public PaymentSaveCallback(PaymentParameterFragment paymentParameterFragment, LoginCallback loginCallback, ErrorListener errorListener) {
        // The loginCallback and errorListener arguments are not passed on; the superclass receives
        // null for both.
        super(null, null);
        fragment = paymentParameterFragment;
    }

    @Override
    public void onRequestError(final BaseHttpResponse stringResponse) {
        // The status code alone selects between continuing through the redirect and reporting an
        // error.
        int statusCode = stringResponse.getStatus().getStatusCode();

        // check for redirect (status code 302, 301)
        if (statusCode == 302 ||  // 302 Found
                statusCode == 301) {  // 301 Moved Permanently
            // A relative Location header is resolved against the form action; a missing or invalid
            // one is logged and reported to the user.
            String location = stringResponse.getHeader("Location");
            URL url = null;
            try {
                // A relative Location is resolved against the action, so "done?id=7" against an
                // action path ending in "/form/submit" gives "/form/done?id=7" on the same host.
                // An absolute Location is used as is, and a null action becomes the text "null",
                // which fails here.
                url = new URL(new URL(String.valueOf(PaymentParameterFragment.getPayment(this.fragment).getForm().getAction())), location);
                PaymentParameterFragment.submitRedirect(fragment, url);
            } catch (MalformedURLException e) {
                LogCat.e("PaymentParameterFragment", "executeHtmlFormRequest: " + e.getMessage());
                ErrorDialogs.createBuilder(fragment.getContext()).setMessage(fragment.getString(R.string.error_unknown_error_occured)).create().show();
            }
        } else {
            // other request errors are handled here
            ErrorDialogs.buildErrorDialog(fragment.getContext(), stringResponse.getStatus()).create().show();

            // The tracked text comes from the same status as the dialog shown just before.
            TrackerRegistry.getTracker().trackErrorEvent("global",
                    ErrorDialogs.getErrorMessage(fragment.getActivity(), stringResponse.getStatus(), null).toString());
        }
    }

    @Override
    public void onSuccess(Object paymentResponse) {
        // The response is cast to String and kept only for the log entry, because a successful
        // reply to the form post never leads on to saving the method.
        String response = (String) paymentResponse;
        // unknown exception occured (server not reachable, strange response, etc.)
        String errorMessage = fragment.getString(R.string.error_unknown_error_occured);

        // show alert with error_unknown_error_occured
        ErrorDialogs.createBuilder(fragment.getContext()).setMessage(errorMessage).create().show();

        // tracking
        TrackerRegistry.getTracker().trackErrorEvent("global", errorMessage);

        // create error report
        LogEntry entry = new GelfLogMessage(GelfLogMessage.Level.LEVEL_CRITICAL, "Fehler beim Speichern des Payments " + PaymentParameterFragment.getPayment(this.fragment).getId(), fragment.getContext());
        // The entry records the form action and the full response body and is saved to the
        // database through LogMessagePeer.
        entry.setMessage("Url:" + PaymentParameterFragment.getPayment(this.fragment).getForm().getAction() + "\nResponse: " + response);
        LogMessagePeer logMessagePeer = new LogMessagePeer(DatabaseProvider.getInstance(fragment.getContext()));
        logMessagePeer.save(entry);
    }

    @Override
    public void onTaskDone() {
        // Unlike PaymentResponseCallback, this calls only the fragment's cleanup and not
        // super.onTaskDone.
        this.fragment.onPaymentCancelled();
    }
}
