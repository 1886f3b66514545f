/*
 * Loads a set of credential form fields from the server, builds them into an editable form and
 * sends the entered values as a password change. onStart shows a large spinner and starts a
 * customer data request; its callback reveals the form and, on status 200, builds the fields into
 * a form adapter. Edits made after loading set a dirty flag that enables the save action, and both
 * the save button and the back-press dialog run the same validate-and-send path. The password
 * change callback unlocks input, then shows a success dialog that pops the fragment, marks field
 * errors, or shows an error dialog, and it also acts on a server LOGOUT command.
 */
package de.rendavia.mticket.fragment.password;

import android.content.DialogInterface;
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

import com.google.gson.JsonObject;
import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.BaseFragment;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.ErrorDialogs;
import de.rendavia.mticket.CartHelper;
import de.rendavia.mticket.model.customer.CustomerDataResponse;
import de.rendavia.mticket.model.customer.PasswordChangeResponse;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.rendavia.mticket.request.ServerResponse;
import de.rendavia.mticket.request.customer.CustomerDataRequest;
import de.rendavia.mticket.request.customer.PasswordChangeRequest;
import de.rendavia.mticket.session.LogoutTask;
import de.rendavia.mticket.session.SessionHelper;
import de.rendavia.mticket.tracking.TrackerRegistry;
import de.rendavia.mticket.fieldpackage.FormField;
import de.rendavia.mticket.fieldpackage.BlockBuilder;
import de.rendavia.mticket.fieldpackage.FieldHandler;
import de.rendavia.mticket.fieldpackage.ClientListAdapter;
import de.tickeos.mobile.android.R;

import java.util.List;

import remote.api.client.task.ProductListListener;
import remote.api.client.task.RequestResult;

/**
 * Serves as the click target of the navigation save button, the listener for form field edits, and
 * the activity's local back-press listener.
 */
public class CustomerLoginCredentialsFragment extends BaseFragment implements View.OnClickListener,
                                        FormField.FormChangeListener, TickeosActivity.OnBackPressedListener {

    private static final String TAG = "CustomerLoginCredentialsFragment";

    private LinearLayout inflationArea;
    private TextView progressText;
    private ProgressBar progressBar;

    /**
     * Form adapter over the received fields; it is null until a field list has been built, and
     * executeSaveRequest2 sends nothing while it is null.
     */
    private FieldHandler credentialsForm;
    /**
     * Created in onCreateView, so onStart and the request callbacks rely on the view having been
     * created first.
     */
    private BlockBuilder formBuilder;
    /**
     * Set while fields are rebuilt so that change events fired during construction do not mark the
     * form dirty; it is cleared only when a non-null field list was built.
     */
    private boolean fieldsLoading;
    /**
     * Set by the first user edit after loading; nothing in this class resets it, so the
     * unsaved-changes dialog keeps appearing on back until the fragment is left.
     */
    private boolean dirty;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Required for onCreateOptionsMenu to be called, which removes the info item from this
        // screen's menu.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater)
    {
        menu.removeItem(R.id.tickeos_main_menu_info);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_passwordchange, container, false);
        progressBar = (ProgressBar) view.findViewById(R.id.tickeos_progressbar_big_bar);
        progressText = (TextView) view.findViewById(R.id.tickeos_progressbar_big_text);
        inflationArea = (LinearLayout) view.findViewById(R.id.tickeos_passwordchange_inflation_area);

        mProgressbarHorizontal = (RelativeLayout) view.findViewById(R.id.progressbar_horizontal);
        mProgressbarText = (TextView) view.findViewById(R.id.progressbar_text);

        formBuilder = new BlockBuilder(this, inflationArea, false);
        return view;
    }


    @Override
    public void onStart()
    {
        super.onStart();

        // The save action stays disabled until the field request has returned.
        getNavigationController().setActionEnabled(false);

        updateProgressBar(true, "");
        getNavigationController().setHintText("");

        // With desiredState true, the form area is hidden and the big spinner and its text are
        // shown while fields load; showForm reverses these three visibilities.
        boolean desiredState = true;
        int progressMessage = R.string.progress_passwordchange_fields;
        inflationArea.setVisibility(desiredState ? View.GONE : View.VISIBLE);
        progressBar.setVisibility(desiredState ? View.VISIBLE : View.GONE);
        progressText.setText(progressMessage);
        progressText.setVisibility(desiredState ? View.VISIBLE : View.GONE);

        // Fields are requested on every start, so coming back to this fragment rebuilds the form;
        // onFieldsReceived clears the builder first to avoid duplicate fields.
        new ProductListListener<>(customerDataCallback).execute(new CustomerDataRequest(mActivity));
        // register back press listener
        mActivity.setLocalOnBackPressedListener(this);
    }

    @Override
    public boolean isAuthenticationRequired()
    {
        return true;
    }

    @Override
    public void setupNavigation() {
        getNavigationController().reset();
        getNavigationController().setTitle(R.string.headline_passwordchange);
        // This fragment is passed as the click listener, so pressing save runs onClick.
        getNavigationController().setActionButton(getString(R.string.button_save), this);
        getNavigationController().setActionEnabled(false);
        getNavigationController().setHintText("");
    }

    @Override
    public boolean onBackPressed()
    {
        // Returning false lets the activity handle the back press itself.
        if (!isVisible())
        {
            return false;
        }
        // With unsaved edits the press is consumed and a dialog offers to save or to leave without
        // saving.
        if (dirty)
        {
            CartHelper.createDialogBuilder(mActivity)
            .setMessage(getString(R.string.customer_data_save_dialog_text)).setTitle(null)
            .setPositiveButton(R.string.button_save, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    dialog.dismiss();
                    // Focus is cleared before validating, the same order of steps as the save
                    // button in onClick.
                    View currentFocus = getActivity().getCurrentFocus();
                    if (currentFocus != null)
                    {
                        currentFocus.clearFocus();
                    }
                    executeSaveRequest2();
                }
            })
            .setNegativeButton(R.string.customer_data_save_dialog_button_dismiss, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    // Leaving without saving discards the edits by popping this fragment off the
                    // back stack.
                    getFragmentManager().popBackStack();
                }
            }).setNeutralButton("", null)
            .show();
            return true;
        }
        else
        {
            return false;
        }

    }

    @Override
    public void onClick(View v) {

        View currentFocus = getActivity().getCurrentFocus();
        if (currentFocus != null)
        {
            currentFocus.clearFocus();
        }

        executeSaveRequest2();
    }

    /**
     * Receives the result of the field request started in onStart.
     */
    private final ProductListListener.ContactFieldListener<CustomerDataResponse> customerDataCallback = new ProductListListener.ContactFieldListener<CustomerDataResponse>()
    {
        @Override
        public void onAuthRequired()
        {

        }

        @Override
        public void onRequestResult(RequestResult<CustomerDataResponse> result)
        {
            // A result arriving after the fragment is hidden is dropped without touching any
            // views.
            if (!isVisible())
            {
                return;
            }
            // The form and the save action are revealed before the status is checked; if no fields
            // were built, credentialsForm stays null and a save does nothing.
            showForm();

            updateProgressBar(false, "");
            getNavigationController().setActionEnabled(true);
            // dirty can already be true from edits made before a restart of this same instance, so
            // the unsaved-changes hint is shown again.
            if (dirty)
            {
                getNavigationController().setActionEnabled(true);
                getNavigationController().setHintText(getString(R.string.customer_data_hint_text));
            }

            ServerResponse reponse = result.response;
            if (reponse == null)
            {
                LogCat.e(TAG, "onRequestResult: reponse object is null");
                return;
            }

            HttpResponseStatus status = reponse.getStatus();
            int statuscode = status.getStatusCode();
            // Only 200 builds the fields; every other code shows an error dialog and reports the
            // same message to the tracker.
            switch (statuscode)
            {
                // If new data is available
                case 200:
                    onFieldsReceived(result.data.getFields());
                    break;
                default:
                    ErrorDialogs.buildErrorDialog(mActivity, status).show();

                    TrackerRegistry.getTracker().trackErrorEvent(
                            "global",
                            ErrorDialogs.getErrorMessage(getActivity(), status, null).toString()
                    );
            }
        }
    };

    /**
     * Receives the result of the save request sent by executeSaveRequest2.
     */
    private final ProductListListener.ContactFieldListener<PasswordChangeResponse> passwordChangeCallback = new ProductListListener.ContactFieldListener<PasswordChangeResponse>()
    {
        @Override
        public void onAuthRequired()
        {
            LogCat.w(TAG, "onAuthRequired");
        }

        @Override
        public void onRequestResult(RequestResult<PasswordChangeResponse> result)
        {
            // The input locked for the save is unlocked even when the screen is no longer visible.
            CartHelper.enableInput(mActivity);
            // A null response ends the save with only the progress bar hidden and the save action
            // enabled again, and no dialog shown.
            ServerResponse response = result.response;
            if (response == null)
            {
                LogCat.e(TAG, "onRequestResult: password change reponse is null");
                if (isVisible())
                {
                    updateProgressBar(false, "");
                    getNavigationController().setActionEnabled(true);
                }
                return;
            }

            HttpResponseStatus status = response.getStatus();

            // doFinish pops the fragment at the end; successDialogShown keeps that from happening
            // when the success dialog will pop it on dismiss.
            boolean doFinish = false;
            boolean successDialogShown = false;
            // Without parsed data the method returns before the command check below, so a LOGOUT
            // command cannot be acted on in this case.
            if (result.data == null) {
                ErrorDialogs.buildErrorDialog(mActivity, status).show();

                TrackerRegistry.getTracker().trackErrorEvent(
                        "global",
                        ErrorDialogs.getErrorMessage(getActivity(), status, null).toString()
                );
                return;
            }

            PasswordChangeResponse passwordResponse = result.data;

            // Dialogs and view updates happen only while visible, but the logout command check
            // below runs either way.
            if (isVisible())
            {
                showForm();
                updateProgressBar(false, "");
                getNavigationController().setActionEnabled(true);

                int statuscode = status.getStatusCode();
                // Success needs both status 200 and no field errors; a 200 that carries field
                // errors takes the else branch and marks the fields.
                if (statuscode == 200 && !passwordResponse.hasFieldErrors())
                {
                    String saveMessage = getString(R.string.passwordchange_saved_successful_msg);
                    // A message from the server replaces the default success text.
                    if (passwordResponse.hasMessage())
                    {
                        saveMessage = passwordResponse.getMessage();
                    }

                    // A new auth token in the response is stored through SessionHelper.
                    if (passwordResponse.hasAuthToken())
                    {
                        SessionHelper.setAuthToken(mActivity, passwordResponse.getAuthToken());
                    }

                    // Dismissing the dialog and pressing its button both pop the fragment; the
                    // null checks cover a fragment that is no longer attached when this runs.
                    CartHelper.createDialogBuilder(mActivity).setMessage(saveMessage).setTitle(null)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (getFragmentManager() != null)
                            {
                                getFragmentManager().popBackStack();
                            }
                        }
                    })
                    .setNeutralButton(R.string.dialog_set, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (getFragmentManager() != null)
                            {
                                getFragmentManager().popBackStack();
                            }
                        }
                    }).show();
                    successDialogShown = true;
                }
                else
                {
                    // Field errors go onto the form when it exists; otherwise, for example for a
                    // non-200 status without field errors, an error dialog is shown and tracked.
                    if (credentialsForm != null && passwordResponse.hasFieldErrors())
                    {
                        credentialsForm.showErrors(passwordResponse.getFieldErrors());
                    }
                    else
                    {
                        ErrorDialogs.buildErrorDialog(mActivity, status).show();

                        TrackerRegistry.getTracker().trackErrorEvent(
                                "global",
                                ErrorDialogs.getErrorMessage(getActivity(), status, null).toString()
                        );
                    }
                }
            }

            // check if message contained any command to logout.
            if (passwordResponse.getCommand() != null)
            {
                // The action name is compared case-insensitively, so "logout" also matches.
                if ("LOGOUT".equalsIgnoreCase(passwordResponse.getCommand().getAction()))
                {
                    LogCat.w(TAG, "Logout requested by server!");
                    // The logout task runs on the thread pool executor and only while a session is
                    // logged in; the fragment is still finished when not.
                    if (SessionHelper.isLoggedIn(getContext()))
                    {
                        new LogoutTask(getContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                    // the success dialog pops the fragment itself when dismissed
                    doFinish = !successDialogShown;
                }
            }

            // The fragment is popped after a LOGOUT command unless the success dialog is going to
            // do it.
            if (doFinish && getFragmentManager() != null)
            {
                getFragmentManager().popBackStack();
            }
        }
    };

    /**
     * Hides the loading spinner and its text and shows the form area, the reverse of the setup in
     * onStart.
     */
    public void showForm()
    {
        progressText.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        inflationArea.setVisibility(View.VISIBLE);
    }

    private void onFieldsReceived(final List data)
    {
        fieldsLoading = true;
        // Existing field views are cleared first so that repeated loads from onStart do not add
        // duplicate fields.
        formBuilder.clear();

        if (data == null)
        {
            // On a null list credentialsForm keeps its previous value and fieldsLoading stays
            // true, so edits no longer mark the form dirty.
            LogCat.e(TAG, "Server returning invalid response");
        }
        else
        {
            formBuilder.addFields(data);
            // The adapter receives this fragment as its change listener, which is how field edits
            // reach onFormChanged.
            credentialsForm = new ClientListAdapter(mActivity, formBuilder.getFields(), null, this);

            fieldsLoading = false;
        }
    }

    /**
     * Called when a form field changes; marks the form as changed once the fields are loaded
     */
    @Override
    public void onFormChanged(FormField field)
    {
        if (!fieldsLoading)
        {
            dirty = true;
            getNavigationController().setActionEnabled(true);
            getNavigationController().setHintText(getString(R.string.customer_data_hint_text));
        }
    }


    /**
     * Validate the form and issue the save request if there are no errors
     */
    private void executeSaveRequest2()
    {
        // An invalid form or a form that was never built leaves the screen unchanged and sends
        // nothing.
        if (credentialsForm != null && !credentialsForm.hasErrors(true))
        {
            // The save action and input stay disabled until passwordChangeCallback enables them
            // again, including when the response is null.
            getNavigationController().setActionEnabled(false);

            CartHelper.disableInput(getActivity());

            updateProgressBar(true, getString(R.string.dialog_progress_wait_passwordchange_save));
            getNavigationController().setHintText("");
            final JsonObject obj = new JsonObject();
            // The current field values are written into a JSON object that becomes the request
            // body.
            credentialsForm.writeValues(obj, false, false);

            LogCat.v(TAG, "executeSaveRequest()");

            PasswordChangeRequest saveRequest = new PasswordChangeRequest(mActivity, obj);

            // The request runs asynchronously, and its result arrives in passwordChangeCallback.
            new ProductListListener<>(passwordChangeCallback).execute(saveRequest);
        }
    }
}
