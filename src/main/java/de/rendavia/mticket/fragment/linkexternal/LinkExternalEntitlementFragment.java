/*
 * Shows a form for linking an external entitlement: it fetches the form layout from the server,
 * builds one block view per layout block, and posts the filled-in values back. onStart either
 * requests the layout through loadFields or calls updateFields. updateFields builds the views once
 * and wraps them in a FormView. It then gives that handler cached customer data, saved state,
 * deferred activity results and pending errors, in that order. The fetched layout is kept in the
 * arguments bundle, or else in the saved instance state, so a recreated fragment does not download
 * it again. onPause snapshots the field values into customerData and cancels a running submit
 * request.
 */
package de.rendavia.mticket.fragment.linkexternal;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import de.rendavia.mticket.BaseFragment;
import de.rendavia.mticket.ErrorDialogs;
import de.rendavia.mticket.InfoDialogs;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.helper.WindowFlagHelper;
import de.rendavia.mticket.internal.TickeosLibraryInternal;
import de.rendavia.mticket.model.linkexternal.ErrorHolder;
import de.rendavia.mticket.model.linkexternal.ExternalLink;
import de.rendavia.mticket.model.price.ValidationError;
import de.rendavia.mticket.model.product.ProductForm;
import de.rendavia.mticket.request.BaseHttpRequest;
import de.rendavia.mticket.request.BaseHttpResponse;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.rendavia.mticket.request.linkexternal.LinkExternalListRequest;
import de.rendavia.mticket.request.linkexternal.LinkExternalRequest;
import de.rendavia.mticket.tracking.TrackerRegistry;
import de.rendavia.mticket.view.FieldHandler;
import de.rendavia.mticket.view.FieldIdentifier;
import de.rendavia.mticket.view.FormView;
import de.rendavia.mticket.view.ProductBlockView;
import de.tickeos.mobile.android.R;

import app.talnolor.ApiResponse;
import app.talnolor.HttpRequestTask;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class LinkExternalEntitlementFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Key under which the ExternalLink layout is stored, both in the arguments and in the saved
     * instance state.
     */
    public static final String EXTERNAL_ENTITLEMENT_KEY = LinkExternalEntitlementFragment.class.getName()
            + ".EXTERNAL_ENTITLEMENT";

    /**
     * Boolean flag in the saved bundle. It tells onCreate that form state was written and must be
     * restored once a field handler exists.
     */
    private static final String HAVE_FIELDHANDLER_KEY = LinkExternalEntitlementFragment.class.getName()
            + ".HAVE_FIELDHANDLER";

    private FieldHandler fieldManager;
    /**
     * Saved bundle held until updateFields can hand it to fieldManager. It is set to null after
     * that one restore, so it is applied only once.
     */
    private Bundle savedState;
    /**
     * Snapshot of field values taken in onPause and on submit. It is used to refill the fields
     * when updateFields runs again.
     */
    private JsonObject customerData;
    private LinearLayout inflationArea;
    private List<ProductBlockView> fieldViews = new ArrayList<>();
    private ProgressBar progressBar;
    private TextView progressText;
    private ExternalLink entitlement;
    private HttpRequestTask<?> loadTask;

    /**
     * True from onStart until onStop. Activity results that arrive outside that window, or before
     * fieldManager exists, are deferred instead of dispatched.
     */
    private boolean resultsReady;
    /**
     * Validation errors passed in the arguments under "errors". They are held until the fields
     * exist, so handleErrors has views to mark.
     */
    private ArrayList<ValidationError> pendingErrors = null;

    public LinkExternalEntitlementFragment() {
        initArguments();
    }

    @Override
    public boolean isAuthenticationRequired() {
        return true;
    }

    @Override
    public void setupNavigation() {
        getNavigationController().reset();
        getNavigationController().setTitle(getString(R.string.tickeos_option_login_description));
        getNavigationController().setActionButton(getString(R.string.btn_send), this);
        // Send stays disabled until updateFields has built the field handler.
        getNavigationController().setActionButtonEnabled(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_link_external_entitlement, container, false);

        inflationArea = (LinearLayout) view.findViewById(R.id.tickeos_external_inflation_area);
        progressBar = (ProgressBar) view.findViewById(R.id.tickeos_progressbar_big_bar);
        progressText = (TextView) view.findViewById(R.id.tickeos_progressbar_big_text);
        mProgressbarHorizontal = (RelativeLayout) view.findViewById(R.id.progressbar_horizontal);
        mProgressbarText = (TextView) view.findViewById(R.id.progressbar_text);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        // The saved state is checked before the arguments for the entitlement. savedState is kept
        // only when the flag shows that a field handler wrote its state.
        if (savedInstanceState != null) {
            if (savedInstanceState.getBoolean(HAVE_FIELDHANDLER_KEY)) {
                savedState = savedInstanceState;
            }
            entitlement = savedInstanceState.getParcelable(EXTERNAL_ENTITLEMENT_KEY);
        }
        if (arguments != null && entitlement == null) {
            entitlement = arguments.getParcelable(EXTERNAL_ENTITLEMENT_KEY);
        }
        if (arguments != null) {
            pendingErrors = arguments.getParcelableArrayList("errors");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.removeItem(R.id.tickeos_main_menu_info);
    }

    /**
     * Shows both the horizontal and the big progress indicator, then requests the layout
     * asynchronously. The result arrives in fieldsCallback.
     */
    private void loadFields() {
        updateProgressBar(true, "");
        progressBar.setVisibility(View.VISIBLE);
        progressText.setVisibility(View.VISIBLE);
        progressText.setText(R.string.progress_external_entitlement_load_fields);

        BaseHttpRequest request = new LinkExternalListRequest(mActivity);
        new HttpRequestTask<>(this.fieldsCallback).execute(request);
    }

    /**
     * The block views are built only when an entitlement is known and no views exist yet. Repeated
     * calls from onStart or the callbacks therefore keep the existing views and their input. For
     * example, after returning from the background the views already exist and the customerData
     * snapshot from onPause refills them.
     */
    private void updateFields() {
        if (entitlement != null && fieldViews.size() <= 0) {
            fieldViews.clear();
            for (ProductForm form : entitlement.getLayoutBlocks()) {
                ProductBlockView pbv = new ProductBlockView(mActivity, form, this, false);
                fieldViews.add(pbv);
            }
            inflationArea.removeAllViews();

            for (ProductBlockView pbv : fieldViews) {
                inflationArea.addView(pbv);
            }

            progressBar.setVisibility(View.GONE);
            progressText.setVisibility(View.GONE);

            // FormView wraps the block views and becomes the handler used for filling, restoring,
            // validating, serializing and showing errors.
            fieldManager = new FormView(mActivity, fieldViews, null, null);
        }
        if (fieldManager != null && customerData != null) {
            fieldManager.fillFields(customerData);
        }
        // This runs after fillFields, so restored state wins wherever both set the same field.
        if (fieldManager != null && savedState != null) {
            fieldManager.restoreState(savedState);
            savedState = null;
        }
        // When no handler could be built, deferred results are purged rather than replayed,
        // because nothing could receive them.
        if (resultsReady) {
            if (fieldManager != null) {
                replayDeferredActivityResults();
            } else {
                purgeDeferredActivityResults();
            }
        }
        if (isResumed()) {
            if (fieldManager != null) {
                fieldManager.resume();
            }
        }
        // errors are kept until the fields exist
        if (pendingErrors != null && fieldManager != null) {
            fieldManager.handleErrors(pendingErrors);
            pendingErrors = null;
        }

        // With a handler, Send is enabled. Without a handler and without a layout, the download
        // starts again.
        if (fieldManager != null) {
            getNavigationController().setActionButtonEnabled(true);
        } else if (entitlement == null) {
            loadFields();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both a cached snapshot and an already known layout lead to updateFields. Only when
        // neither exists does the layout get downloaded.
        if (customerData != null) {
            updateFields();
        } else if (entitlement == null) {
            loadFields();
        } else {
            updateFields();
        }
        // Set after updateFields, so the check inside updateFields is still false on this path and
        // deferred results are replayed once, here.
        resultsReady = true;
        replayDeferredActivityResults();
    }

    @Override
    public void onStop() {
        // Cleared before super.onStop so results arriving from now on are deferred.
        resultsReady = false;
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (fieldManager != null) {
            fieldManager.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A snapshot is stored even without a handler, as an empty JsonObject. A later onStart
        // then takes the updateFields path, which calls loadFields itself if no layout exists.
        JsonObject customerData = new JsonObject();
        if (fieldManager != null) {
            fieldManager.applyJson(customerData, false, false);
        }
        this.customerData = customerData;
        // Undoes the progress bar, window flag and disabled button that onClick set up for the
        // submit request.
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
            updateProgressBar(false, "");
            WindowFlagHelper.clearWindowFlag(getActivity());
            getNavigationController().setActionButtonEnabled(true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The entitlement goes into outState only when the arguments do not already hold it, so it
        // is not stored twice.
        if (getArguments().getParcelable(EXTERNAL_ENTITLEMENT_KEY) == null) {
            outState.putParcelable(EXTERNAL_ENTITLEMENT_KEY, entitlement);
        }
        if (this.fieldManager != null) {
            // The flag is written before the handler saves its state, so onCreate can tell that
            // this bundle carries field state.
            outState.putBoolean(HAVE_FIELDHANDLER_KEY, true);
            this.fieldManager.saveState(outState);
        }
    }

    @Override
    public void onFieldActivityResult(FieldIdentifier fid, int requestCode, int result, Intent intent) {
        if (fieldManager != null) {
            fieldManager.dispatchActivityResult(fid, requestCode, result, intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Deferred results are replayed later by onStart or updateFields once both conditions
        // hold.
        if (fieldManager == null || !resultsReady) {
            deferActivityResult(requestCode, resultCode, data);
        } else {
            fieldManager.onActivityResult(requestCode, resultCode, data);
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        // Clears focus from the current view before the form is validated and serialized.
        View vwFocus = getActivity().getCurrentFocus();
        if (vwFocus != null) {
            vwFocus.clearFocus();
        }

        if (fieldManager != null && !fieldManager.validate(true)) {
            JsonObject customerData = new JsonObject();
            if (fieldManager != null) {
                fieldManager.applyJson(customerData, false, false);
            }
            this.customerData = customerData;
            // The button stays disabled and the window flag stays set until passwordCallback or
            // onPause resets them.
            getNavigationController().setActionButtonEnabled(false);
            WindowFlagHelper.setWindowFlag(getActivity());
            updateProgressBar(true, getString(R.string.dialog_progress_wait_message_customer_data));
            BaseHttpRequest loginRequest = new LinkExternalRequest(mActivity,
                    customerData);

            HttpRequestTask<ErrorHolder> task = new HttpRequestTask<ErrorHolder>(passwordCallback);
            task.execute(loginRequest);
            // kept so that onPause can cancel it
            loadTask = task;
        }
    }

    /**
     * Does nothing when the fragment is not visible. On HTTP 200 it stores the layout and builds
     * the fields. Any other status shows an error dialog whose button pops the back stack, and
     * tracks the message. A null raw response opens the retry dialog instead.
     */
    private final HttpRequestTask.Callback<ExternalLink> fieldsCallback = new HttpRequestTask.Callback<ExternalLink>() {

        @Override
        public void onResponse(final ApiResponse<ExternalLink> response) {
            if (isVisible()) {
                updateProgressBar(false, "");
                BaseHttpResponse baseResponse = response.response;
                if (baseResponse != null) {
                    HttpResponseStatus status = baseResponse.getStatus();
                    if (status.getStatusCode() == HttpURLConnection.HTTP_OK) {
                        entitlement = response.body;
                        Bundle arguments = getArguments();
                        if (arguments != null) {
                            // Storing the layout in the arguments lets onSaveInstanceState skip it
                            // and lets a recreated fragment read it back in onCreate.
                            arguments.putParcelable(EXTERNAL_ENTITLEMENT_KEY, entitlement);
                        }

                        updateFields();
                    } else {
                        ErrorDialogs
                                .buildErrorDialog(mActivity, status)
                                .setNeutralButton(R.string.dialog_set,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                getFragmentManager().popBackStack();
                                            }
                                        }
                                ).show();
                        // The same status is turned into text for the tracker, with null as the
                        // third argument.
                        CharSequence errorMessage = ErrorDialogs.getErrorMessage(getActivity(), status, null);
                        TrackerRegistry.getTracker().trackErrorEvent("global",
                                errorMessage.toString());
                    }
                } else {
                    showErrorDialog();
                }
            }
        }

        @Override
        public void onSessionExpired() {
        }
    };

    /**
     * Retry dialog for a failed layout download. The positive button calls loadFields again, while
     * the negative button and cancelling both leave the screen. The message is also tracked as an
     * error event.
     */
    private void showErrorDialog() {
        new AlertDialog.Builder(mActivity)
                .setTitle(R.string.error_external_entitlement_title)
                .setMessage(R.string.error_external_entitlement_msg)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        getEosFragmentManager().goBack();
                    }
                })
                .setPositiveButton(R.string.dialog_set, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loadFields();
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getEosFragmentManager().goBack();
                    }
                })
                .show();
        CharSequence errorMessage = getString(R.string.error_external_entitlement_msg);
        TrackerRegistry.getTracker().trackErrorEvent("global", errorMessage.toString());
    }

    /**
     * Handles the submit result. A null raw response is only logged, and a null body shows a
     * status error dialog. HTTP 200 without errors shows a success dialog and starts a ticket
     * sync. Errors with a handler present are marked on the fields; every other case shows a
     * status error dialog.
     */
    private final HttpRequestTask.Callback<ErrorHolder> passwordCallback = new HttpRequestTask.Callback<ErrorHolder>() {

        @Override
        public void onResponse(final ApiResponse<ErrorHolder> response) {
            // When the fragment is not visible, the progress bar, window flag and button are not
            // reset here.
            if (!isVisible()) {
                return;
            }
            updateProgressBar(false, "");
            WindowFlagHelper.clearWindowFlag(getActivity());
            getNavigationController().setActionButtonEnabled(true);

            BaseHttpResponse rawResponse = response.response;
            if (rawResponse == null) {
                LogCat.e("LinkExternalEntitlementFragment", "onRequestResult: password change reponse is null");
                return;
            }

            HttpResponseStatus rawResponseStatus = rawResponse.getStatus();
            if (response.body == null) {
                ErrorDialogs.buildErrorDialog(mActivity, rawResponseStatus).show();
                CharSequence errorMessage = ErrorDialogs.getErrorMessage(getActivity(), rawResponseStatus, null);
                TrackerRegistry.getTracker().trackErrorEvent("global",
                        errorMessage.toString());
            } else {
                ErrorHolder errorHolder = response.body;

                // Both conditions are needed. A 200 response that carries errors falls through to
                // the next branch.
                if (rawResponseStatus.getStatusCode() == HttpURLConnection.HTTP_OK && !errorHolder.hasErrors()) {

                    String successMessage = getString(R.string.external_entitlement_successful_msg);
                    InfoDialogs.createInfoDialog(mActivity)
                            .setMessage(successMessage)
                            .setTitle(getString(R.string.external_entitlement_successful_title))
                            .setNeutralButton(R.string.dialog_set, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The flow ends only when the user confirms the success
                                    // dialog.
                                    getEosFragmentManager().finishFlow();
                                }
                            })
                            .show();

                    // The sync starts at once, while the success dialog is still showing, not when
                    // it is dismissed.
                    TickeosLibraryInternal.startTicketSync(getActivity(), true, false, true);
                } else if (fieldManager != null && errorHolder.hasErrors()) {
                    fieldManager.handleErrors(errorHolder.getErrors());
                } else {
                    // Reached when the status is not 200 and either there are no errors or no
                    // handler exists to show them.
                    ErrorDialogs.buildErrorDialog(mActivity, rawResponseStatus).show();
                    CharSequence errorMessage = ErrorDialogs.getErrorMessage(getActivity(), rawResponseStatus, null);
                    TrackerRegistry.getTracker().trackErrorEvent("global",
                            errorMessage.toString());
                }
            }
        }

        @Override
        public void onSessionExpired() {
        }
    };

    @Override
    public void notifyFieldPermissionRequired(String requiredPermission) {
        super.notifyFieldPermissionRequired(requiredPermission);
        // Permissions are requested at once only while the fragment is resumed.
        if (isResumed()) {
            requestRequiredPermissionsNow();
        }
    }
}
