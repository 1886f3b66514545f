/*
 * Screen that requests a purchase receipt and downloads it as a PDF. onCreate finds the ticket by
 * the purchase id argument. onClick builds a TicketOrder, with an email address when the email
 * option is chosen, and runs a ReceiptRequest through ReceiptCallback. onReceiptLoaded shows any
 * server message. If the first receipt has a URL, it prepares a DownloadManager request and starts
 * a ManifestLoadTask with this fragment as its ManifestCallback. startDownload then adds auth and
 * language headers, enqueues the PDF download and leaves the screen.
 */
package de.rendavia.mticket.fragment.receipt;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import de.rendavia.mticket.BaseFragment;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.exception.NoUsernameException;
import de.rendavia.mticket.helper.WindowFlagHelper;
import de.rendavia.mticket.model.manifest.ProtocolPort;
import de.rendavia.mticket.model.receipt.PurchaseReference;
import de.rendavia.mticket.model.receipt.Receipt;
import de.rendavia.mticket.model.receipt.ReceiptList;
import de.rendavia.mticket.model.receipt.TicketOrder;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.ManifestLoadTask;
import de.rendavia.mticket.peer.ticket.TicketMetaTable;
import de.rendavia.mticket.ManifestCallback;
import de.rendavia.mticket.request.receipt.ReceiptRequest;
import de.rendavia.mticket.session.MobileShopAuthType;
import de.rendavia.mticket.session.SessionManager;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.MobileShopPrefs;
import de.rendavia.mticket.tracking.TrackerRegistry;
import de.tickeos.mobile.android.R;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class ReceiptFragment extends BaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, ManifestCallback {
    

    /**
     * Argument key for the purchase id. onCreate reads it to load the ticket, so the fragment has
     * to be created with this argument set.
     */
    public static final String PURCHASE_ID_ARG = ReceiptFragment.class.getName() + ".PURCHASE_ID";
    /**
     * Created in onReceiptLoaded from the receipt URL. startDownload adds headers to it and
     * enqueues it, so it must be set before startDownload runs.
     */
    private DownloadManager.Request downloadRequest;
    
    private RadioGroup radioGroup;
    private View emailGroup;
    private TextView emailField;
    /**
     * Holds the running ManifestLoadTask so that a later receipt result can cancel the earlier
     * load before starting its own.
     */
    private AsyncTask<?, ?, ?> downloadTask;
    private URL receiptUrl;
    /**
     * Loaded in onCreate. It supplies the purchase id and customer code for the order, and the
     * purchase id is also used in the download file name.
     */
    private BaseTicketMeta ticket;

    
    public ReceiptFragment() {
        this.receiptUrl = null;
    }

    /**
     * Puts the purchase id into the arguments bundle, which is where onCreate looks for it.
     */
    public ReceiptFragment(String purchaseId) {
        Bundle bundle = new Bundle();
        bundle.putString(PURCHASE_ID_ARG, purchaseId);
        setArguments(bundle);
    }

    /**
     * Handles a parsed receipt response. An empty list shows a generic error and is tracked.
     * Otherwise only the first receipt is used: its message is shown if there is one, and its URL
     * either starts the manifest load for the download or, when absent, pops this screen.
     */
    public void onReceiptLoaded(ReceiptList receiptList) {
        List<Receipt> receipts  = receiptList.getReceipt();
        if(receipts.isEmpty()) {
            new AlertDialog.Builder(getActivity()).setTitle(R.string.error).setMessage(R.string.error_unknown_error_occured).setNegativeButton(R.string.dialog_set,null).show();
            TrackerRegistry.getTracker().trackErrorEvent("global", getString(R.string.error_unknown_error_occured));
            return;
        }
        // Any receipts after the first are ignored.
        Receipt receipt = receipts.get(0);

        String message = receipt.getMessage();
        String path = receipt.getUrl();
        
        
        // The message dialog is shown on its own, so a receipt can carry both a message and a
        // download URL.
        if(message != null) {
            new AlertDialog.Builder(getActivity()).setMessage(message).setPositiveButton(R.string.dialog_set,null).show();
        }
        
        if(path != null) {
            // The request is only prepared here; headers and enqueueing follow in startDownload.
            downloadRequest = new DownloadManager.Request(Uri.parse(path));
            try {
                receiptUrl = new URL(path);
            } catch (MalformedURLException e) {
                LogCat.stackTrace("ReceiptFragment", e);
            }
            // Cancels an earlier manifest load so that only the latest receipt leads to a
            // download.
            if(downloadTask != null) {
                downloadTask.cancel(true);
            }
            // The load uses the application context and is skipped if the fragment is already
            // detached.
            if (getContext() != null) {
                downloadTask = new ManifestLoadTask(this, getContext().getApplicationContext(), receiptUrl).execute();
            }
        } else {
            // With no URL there is nothing to download, so the screen is closed.
            getFragmentManager().popBackStack();
        }
    }

    
    /**
     * Completes and enqueues the request that onReceiptLoaded prepared. Credentials come only from
     * the first ProtocolPort. With an empty list, no Authorization header is sent. The screen is
     * popped after enqueueing.
     */
    public void startDownload(@NonNull List<ProtocolPort> ports) {
        if(!ports.isEmpty()) {
            ProtocolPort serverAccess = ports.get(0);
            String credentials = serverAccess.getUsername() + ":" + serverAccess.getPassword();
            // HTTP Basic auth. For example, user "a" and password "b" give "a:b", which encodes to
            // "Basic YTpi". NO_WRAP keeps line breaks out of the header value.
            String auth = "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
            downloadRequest.addRequestHeader("Authorization", auth);
        }

        // The stored customer language sets the Accept-Language header and falls back to "en".
        String lang = MobileShopPrefs.getDecryptedString(getContext(), MobileShopPrefKey.CUSTOMER_LANGUAGE, "en");
        downloadRequest.addRequestHeader("Accept-Language", lang);

        DownloadManager manager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        // Spaces in the title become hyphens and every "Shop" is removed from the purchase id. For
        // example, a title "Receipt Copy" and the id "Shop123" give "Receipt-Copy123.pdf".
        final String filename = getText(R.string.tickeos_receipt_notification_title).toString().replace(" ", "-") + ticket.getPurchaseId().replace("Shop", "")  + ".pdf";
        downloadRequest.setTitle(filename);
        downloadRequest.setMimeType("application/pdf");
        downloadRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        // Without a DownloadManager nothing is enqueued, but the screen is still popped.
        if(manager != null)
            manager.enqueue(downloadRequest);

        getFragmentManager().popBackStack();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The email input is shown only while the email option is selected.
        emailGroup.setVisibility((checkedId == R.id.rad_email)? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if ( getActivity() != null ) {
            final View focusedView = getActivity().getCurrentFocus();
            if ( focusedView != null) {
                focusedView.clearFocus();
            }
        }

        // Only the continue button starts a request.
        if(v.getId() == R.id.btn_continue) {
            TicketOrder order;

            if(radioGroup.getCheckedRadioButtonId() == R.id.rad_email) {
                String email = emailField.getText().toString();
                // An empty address marks the field as required and stops here without sending
                // anything.
                if(!email.isEmpty()) {
                    order = new TicketOrder(email);
                } else { 
                    emailField.setError(getString(R.string.field_required)); 
                    return;  
                }
            } else {
                // With the other option selected, the order carries no email address.
                order = new TicketOrder();
            }

            PurchaseReference purchaseReference = new PurchaseReference(
                    ticket.getPurchaseId(), ticket.getCustomerCode());

            order.setTickets(new PurchaseReference[] {purchaseReference});

            // Set before the request starts; ReceiptCallback.onTaskDone clears it again.
            WindowFlagHelper.setWindowFlag(getActivity());

            updateProgressBar(true, getString(R.string.tickeos_receipt_requesting_msg));
            final ReceiptRequest receiptRequest = new ReceiptRequest(getActivity(), order);
            
            // The fragment is both the result target and the ErrorListener for the request.
            ReceiptCallback callback = new ReceiptCallback(this, this);
            callback.execute(receiptRequest);
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the PURCHASE_ID_ARG argument; the ticket meta is looked up in the local
        // database.
        String purchaseId = getArguments().getString(PURCHASE_ID_ARG);
        ticket = new TicketMetaTable(DatabaseProvider.getInstance(getActivity())).findByPurchaseId(purchaseId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tickeos_fragment_receipt, container, false);
        radioGroup = (RadioGroup) view.findViewById(R.id.grp_radio);
        radioGroup.setOnCheckedChangeListener(this);
        emailGroup = view.findViewById(R.id.grp_email);
        emailField = (TextView) view.findViewById(R.id.tv_email);
        mProgressbarHorizontal = (RelativeLayout) view.findViewById(R.id.progressbar_horizontal);
        mProgressbarText = (TextView) view.findViewById(R.id.progressbar_text);

        // With AUTHORIZATION sessions, the account username is pre-filled as the email address. If
        // there is no username, the field stays empty.
        if(SessionManager.getAuthType(getActivity()) == MobileShopAuthType.AUTHORIZATION) {
            try {
                String mail = SessionManager.getUsername(mActivity);
                emailField.setText(mail);
            } catch (NoUsernameException ignored) {}
        }
        
        view.findViewById(R.id.btn_continue).setOnClickListener(this);
        // Applies the current radio selection once, so the email group starts with the right
        // visibility.
        this.onCheckedChanged(radioGroup, radioGroup.getCheckedRadioButtonId());
        getNavigationController().reset();
        getNavigationController().setTitle(R.string.tickeos_request_receipt_title);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        TrackerRegistry.getTracker().trackPageEvent((Activity) getContext(), getString(R.string.tickeos_tracking_view_receipt));
    }

    @Override
    public boolean isAuthenticationRequired() {
        return false;
    }

}
