/*
 * Screen that loads the customer's profile layout from the server and shows each of its blocks as
 * a ProductBlockView. onCreateView binds the views. Each onStart then disables navigation, shows
 * the progress indicators and starts a CustomerProfileRequest. The callback restores navigation,
 * hides the progress views and shows the content area. On status 200 it stores the body and
 * rebuilds the list through populateInflationArea; otherwise it shows an error dialog and tracks
 * the error. A response that arrives while the fragment is not visible is dropped without any UI
 * change.
 */
package de.rendavia.mticket.fragment.customercredit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.rendavia.mticket.BaseFragment;
import de.rendavia.mticket.ErrorDialogs;
import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.model.customer.CustomerLayout;
import de.rendavia.mticket.model.product.ProductForm;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.rendavia.mticket.request.customer.CustomerProfileRequest;
import de.rendavia.mticket.tracking.TrackerRegistry;
import de.rendavia.mticket.view.ProductBlockView;
import de.tickeos.mobile.android.R;

import app.talnolor.ApiResponse;
import app.talnolor.HttpRequestTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CustomerCreditFragment extends BaseFragment {
    public CustomerLayout customerCredit;
    public LinearLayout inflationArea;
    public ProgressBar progressBar;
    public TextView progressText;
    /**
     * Holds the views added by the last populateInflationArea call; the list is cleared and
     * refilled on each call.
     */
    private ArrayList<ProductBlockView> itemViews = new ArrayList<ProductBlockView>();

    /**
     * Static accessor for the inherited mActivity field, used by the anonymous callback to build
     * error dialogs.
     */
    public static TickeosActivity getTickeosActivity(CustomerCreditFragment fragment) {
        return fragment.mActivity;
    }

    @Override
    public boolean isAuthenticationRequired() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_customer_credit, container, false);
        progressBar = (ProgressBar) layout.findViewById(R.id.tickeos_progressbar_big_bar);
        progressText = (TextView) layout.findViewById(R.id.tickeos_progressbar_big_text);
        inflationArea = (LinearLayout) layout.findViewById(R.id.tickeos_customer_credit_inflation_area);
        // These are inherited fields, bound here from this fragment's own layout.
        mProgressbarHorizontal = (RelativeLayout) layout.findViewById(R.id.progressbar_horizontal);
        mProgressbarText = (TextView) layout.findViewById(R.id.progressbar_text);
        return layout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Navigation stays disabled until the response callback enables it again.
        getNavigationController().setNavigationEnabled(false);
        updateProgressBar(true, "");

        inflationArea.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        progressText.setText(R.string.progress_passwordchange_fields);
        progressText.setVisibility(View.VISIBLE);

        CustomerProfileRequest profileRequest = new CustomerProfileRequest(mActivity);
        // The request runs asynchronously; its result arrives in responseCallback, which is why
        // every start shows the loading state first.
        new HttpRequestTask<CustomerLayout>(responseCallback).execute(profileRequest);
    }

    @Override
    public void setupNavigation() {
        getNavigationController().setTitle(R.string.headline_customer_credit);
        getNavigationController().showUpButton();
    }

    private final HttpRequestTask.Callback<CustomerLayout> responseCallback = new HttpRequestTask.Callback<CustomerLayout>() {
        @Override
        public void onResponse(final ApiResponse<CustomerLayout> response) {
            // The visibility check keeps the callback from touching the views or navigation after
            // the fragment has left the screen.
            if (isVisible()) {
                progressBar.setVisibility(View.GONE);
                progressText.setVisibility(View.GONE);
                inflationArea.setVisibility(View.VISIBLE);
                updateProgressBar(false, "");
                getNavigationController().setNavigationEnabled(true);

                // With no response object, only a log entry is written; the content area is
                // already visible, so it keeps whatever it showed before.
                if (response.response != null) {
                    HttpResponseStatus status = response.response.getStatus();
                    // Only exactly 200 counts as success; any other code, such as 204, takes the
                    // error branch.
                    if (status.getStatusCode() == 200) {
                        customerCredit = response.body;
                        populateInflationArea(CustomerCreditFragment.this);
                    } else {
                        ErrorDialogs.buildErrorDialog(getTickeosActivity(CustomerCreditFragment.this), status).show();
                        TrackerRegistry.getTracker()
                                .trackErrorEvent("global",
                                        ErrorDialogs.getErrorMessage(getActivity(), status,
                                                null).toString());
                    }
                } else {
                    LogCat.e("CustomerCreditFragment", "reponse object is NULL!");
                }
            }
        }

        // Session expiry gets no handling here.
        @Override
        public void onSessionExpired() {

        }
    };

    /**
     * Removes old views and clears itemViews before adding new ones, so repeated responses do not
     * duplicate blocks. A null layout is logged and leaves the area empty. Each ProductForm
     * becomes one ProductBlockView, added in list order with the flag false.
     */
    public static void populateInflationArea(CustomerCreditFragment fragment) {
        fragment.inflationArea.removeAllViews();
        fragment.itemViews.clear();
        CustomerLayout layoutData = fragment.customerCredit;
        if (layoutData == null) {
            LogCat.e("CustomerCreditFragment", "Server returning invalid response");
        } else {
            List<ProductForm> productForms = layoutData.getLayoutBlocks();
            Iterator<ProductForm> iterator = productForms.iterator();
            while (iterator.hasNext()) {
                ProductBlockView view = new ProductBlockView(fragment.getActivity(), iterator
                        .next(), fragment, false);
                fragment.itemViews.add(view);
                fragment.inflationArea.addView(view);
            }
        }
    }
}
