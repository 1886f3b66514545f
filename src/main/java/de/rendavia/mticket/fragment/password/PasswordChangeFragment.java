/*
 * Lets an authenticated user change their password through a form whose fields come from the
 * server. Every onStart hides the form, shows a progress view and loads the password policy
 * layout. settingsLoadCallback then shows the form area, and onSettingsLoaded builds a FormView
 * from the returned blocks. Field edits set dataChanged, which enables the save action, while the
 * back-press listener offers to save or discard unsaved changes. saveSettings sends the form as
 * JSON, and passwordSaveCallback shows a success dialog that pops the fragment, shows field or
 * general errors, and starts a logout cleanup when the server's next action is LOGOUT.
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

import androidx.appcompat.app.AlertDialog;

import app.talnolor.HttpRequestTask;
import app.talnolor.ApiResponse;
import com.google.gson.JsonObject;
import de.rendavia.mticket.BaseAlertDialog;
import de.rendavia.mticket.BaseFragment;
import de.rendavia.mticket.ErrorDialogs;
import de.rendavia.mticket.InfoDialogs;
import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.helper.WindowFlagHelper;
import de.rendavia.mticket.model.password.PasswordLayout;
import de.rendavia.mticket.model.password.PasswordResult;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.rendavia.mticket.request.password.PasswordPolicyRequest;
import de.rendavia.mticket.request.password.PasswordUpdateRequest;
import de.rendavia.mticket.session.LogoutCleanupTask;
import de.rendavia.mticket.session.SessionManager;
import de.rendavia.mticket.tracking.TrackerRegistry;
import de.rendavia.mticket.view.BlockListController;
import de.rendavia.mticket.view.FieldHandler;
import de.rendavia.mticket.view.FieldView;
import de.rendavia.mticket.view.FormView;
import de.tickeos.mobile.android.R;

import java.net.HttpURLConnection;
import java.util.List;

public class PasswordChangeFragment extends BaseFragment implements View.OnClickListener, FieldView.FieldListener, TickeosActivity.OnBackPressedListener {

    private static final String LOG_TAG = "CustomerLoginCredentialsFragment";

    private LinearLayout inflationArea;

    private ProgressBar progressBar;
    private TextView progressText;

    private FieldHandler passwordForm;
    private BlockListController formInflater;
    /**
     * True while the form is being rebuilt, so onFieldChanged ignores change events fired during
     * construction.
     */
    private boolean formLoading;

    /**
     * Set by the first user edit after the form is loaded. It drives the save button, the hint
     * text and the unsaved-changes prompt in onBackPressed.
     */
    private boolean dataChanged;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View theView = inflater.inflate(R.layout.fragment_passwordchange, container, false);

        // Prepare fields and containers
        progressBar = theView.findViewById(R.id.tickeos_progressbar_big_bar);
        progressText = theView.findViewById(R.id.tickeos_progressbar_big_text);
        inflationArea = theView.findViewById(R.id.tickeos_passwordchange_inflation_area);
        mProgressbarHorizontal = theView.findViewById(R.id.progressbar_horizontal);
        mProgressbarText = theView.findViewById(R.id.progressbar_text);

        // Password form
        formInflater = new BlockListController(this, inflationArea, false);

        return theView;
    }


    @Override
    public void setupNavigation() {
        getNavigationController().reset();
        getNavigationController().setTitle(R.string.headline_passwordchange);
        getNavigationController().setActionButton(getString(R.string.button_save), this);
        // The save action starts disabled and is enabled only by onFieldChanged, or by a reload
        // when changes already exist.
        getNavigationController().setActionButtonEnabled(false);
        getNavigationController().setHintText("");
    }

    @Override
    public void onStart() {
        super.onStart();

        // Each start reloads the policy layout, so returning to the fragment rebuilds the form and
        // discards the fields that were shown.
        getNavigationController().setActionButtonEnabled(false);
        updateProgressBar(true, "");
        getNavigationController().setHintText("");

        int progress = R.string.progress_passwordchange_fields;
        inflationArea.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        progressText.setText(progress);
        progressText.setVisibility(View.VISIBLE);

        final PasswordPolicyRequest request = new PasswordPolicyRequest(mActivity);
        new HttpRequestTask<>(settingsLoadCallback).execute(request);
        // Registers this fragment with the activity, so back presses reach onBackPressed while
        // unsaved changes exist.
        mActivity.setLocalOnBackPressedListener(this);
    }

    private final HttpRequestTask.Callback<PasswordLayout> settingsLoadCallback = new HttpRequestTask.Callback<PasswordLayout>() {

        @Override
        public void onResponse(ApiResponse<PasswordLayout> response) {
            // A reply that arrives after the fragment has left the screen is dropped without
            // touching any views.
            if (!isVisible())
                return;

            showForm();
            updateProgressBar(false, "");
            // The button is first forced off, then turned back on if edits were made before this
            // reload, so a reload keeps the save option for existing changes.
            getNavigationController().setActionButtonEnabled(false);
            if (hasChanges()) {
                getNavigationController().setActionButtonEnabled(true);
                getNavigationController().setHintText(getString(R.string.customer_data_hint_text));
            }
            if (response.response != null) {

                final HttpResponseStatus responseStatus = response.response.getStatus();
                // Only HTTP 200 builds the form. Any other status shows an error dialog and tracks
                // a "global" error event carrying the dialog's message text.
                if (responseStatus.getStatusCode() == HttpURLConnection.HTTP_OK) {
                    PasswordLayout result = response.body;
                    onSettingsLoaded(result.getLayoutBlocks());
                } else {
                    ErrorDialogs.buildErrorDialog(getActivityForLoad(), responseStatus).show();
                    CharSequence errorMessage = ErrorDialogs.getErrorMessage(getActivity(), responseStatus, null);
                    TrackerRegistry.getTracker().trackErrorEvent("global", errorMessage.toString());
                }
            } else {
                LogCat.e(LOG_TAG, "onRequestResult: reponse object is null");
            }
        }

        // An expired session during the layout load is left to other handling, and this callback
        // does nothing.
        @Override
        public void onSessionExpired() {
        }

    };

    public void showForm() {
        progressBar.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);
        inflationArea.setVisibility(View.VISIBLE);
    }

    private void saveSettings() {
        // Nothing happens until a form has been loaded. When the block runs, the save button is
        // disabled and progress text is shown until the callback reports back.
        if (passwordForm != null && !passwordForm.validate(true)) {
            getNavigationController().setActionButtonEnabled(false);
            // The window flag set here is cleared again when the save callback runs.
            WindowFlagHelper.setWindowFlag(getActivity());
            updateProgressBar(true, getString(R.string.dialog_progress_wait_passwordchange_save));
            getNavigationController().setHintText("");

            final JsonObject body = new JsonObject();
            // Fills the request body from the form's current field values.
            passwordForm.applyJson(body, false, false);
            LogCat.v(LOG_TAG, "executeSaveRequest()");
            final PasswordUpdateRequest updateRequest = new PasswordUpdateRequest(mActivity, body);
            new HttpRequestTask<>(passwordSaveCallback).execute(updateRequest);
        }
    }

    private final HttpRequestTask.Callback<PasswordResult> passwordSaveCallback = new HttpRequestTask.Callback<PasswordResult>() {
        @Override
        public void onResponse(ApiResponse<PasswordResult> response) {
            // The window flag is cleared before any early return, so it is released even when the
            // reply is missing.
            WindowFlagHelper.clearWindowFlag(mActivity);
            if (response.response == null) {
                LogCat.e(LOG_TAG, "onRequestResult: password change reponse is null");
                return;
            }
            final HttpResponseStatus responseStatus = response.response.getStatus();
            final PasswordResult result = response.body;
            // A reply without a parsed body is shown as a plain HTTP error. No form update or next
            // action is processed in that case.
            if (result == null) {
                ErrorDialogs.buildErrorDialog(getActivityForChangeError(), responseStatus).show();
                CharSequence errorMessage = ErrorDialogs.getErrorMessage(getActivity(), responseStatus, null);
                TrackerRegistry.getTracker().trackErrorEvent("global", errorMessage.toString());
                return;
            }

            // Records whether the success dialog now owns leaving the screen, so the LOGOUT
            // handling below does not pop the back stack a second time.
            boolean exit = false;
            if (isVisible()) {
                showForm();
                updateProgressBar(false, "");
                getNavigationController().setActionButtonEnabled(true);
                // Success needs both HTTP 200 and a result without field errors. For example, a
                // 200 reply that carries errors goes to the error branch.
                if (responseStatus.getStatusCode() == HttpURLConnection.HTTP_OK && !result.hasErrors()) {
                    exit = true;
                    CharSequence message = getString(R.string.passwordchange_saved_successful_msg);
                    // A server message replaces the default success text.
                    if (result.hasMessage()) {
                        message = result.getMessage();
                    }
                    // A username returned by the server is stored in the session after the
                    // password change.
                    if (result.hasUsername()) {
                        SessionManager.setUsername(getActivityForSession(), result.getUsername());
                    }
                    final AlertDialog.Builder builder = InfoDialogs.createInfoDialog(getActivityForDialog());
                    builder.setMessage(message);
                    builder.setTitle(null);
                    // Dismissing the success dialog in any way leaves the password screen. The
                    // neutral button does the same.
                    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (getFragmentManager() != null) {
                                getFragmentManager().popBackStack();
                            }
                        }
                    });

                    int dialogStyle = BaseAlertDialog.NONE;
                    builder.setNeutralButton(R.string.dialog_set, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            if (getFragmentManager() != null) {
                                getFragmentManager().popBackStack();
                            }
                        }
                    }).show();
                } else {
                    // Field errors from the server are shown on the form. Without a form or
                    // without field errors, the status is reported as a general error dialog.
                    if (passwordForm != null && result.hasErrors()) {
                        passwordForm.handleErrors(result.getErrors());
                    } else {
                        ErrorDialogs.buildErrorDialog(getActivityForLoginError(), responseStatus).show();
                        CharSequence errorMessage = ErrorDialogs.getErrorMessage(getActivity(), responseStatus, null);
                        TrackerRegistry.getTracker().trackErrorEvent("global", errorMessage.toString());
                    }
                }
            }
            // The server can ask for a logout as the next action, compared without regard to case.
            // Cleanup runs on the thread pool only while a session is still authenticated.
            if (result.getNextAction() != null) {
                if ("LOGOUT".equalsIgnoreCase(result.getNextAction().getAction())) {
                    LogCat.w(LOG_TAG, "Logout requested by server!");
                    if (SessionManager.isAuthenticated(getContext())) {
                        new LogoutCleanupTask(getContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }

                    // The screen is left here only when no success dialog was shown and the
                    // fragment is still visible.
                    if (!exit && isVisible()) {
                        getFragmentManager().popBackStack();
                    }
                }
            }
        }

        @Override
        public void onSessionExpired() {
            LogCat.w(LOG_TAG, "onAuthRequired");
        }
    };

    @Override
    public boolean onBackPressed() {
        // Returning false lets normal back handling go on when the fragment is not visible or
        // nothing was edited. Otherwise the prompt consumes the press.
        if (!isVisible() || !dataChanged)
            return false;
        final AlertDialog.Builder dialog = InfoDialogs.createInfoDialog(mActivity)
                .setMessage(getString(R.string.customer_data_save_dialog_text))
                .setTitle(null).setPositiveButton(R.string.button_save,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                View focus = getActivity().getCurrentFocus();
                                if (focus != null)
                                    focus.clearFocus();
                                // Saving from the prompt follows the same path as the action
                                // button, so the fragment stays open until the save reply arrives.
                                saveSettings();
                            }
                        });
        dialog.setNegativeButton(R.string.customer_data_save_dialog_button_dismiss,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Discarding leaves the screen without sending the edits.
                        getFragmentManager().popBackStack();
                    }
                });
        dialog.setNeutralButton("", null);
        dialog.show();
        return true;
    }

    private void onSettingsLoaded(List layoutBlocks) {
        // Existing views are cleared before the new blocks are added, so each load replaces the
        // form rather than appending to it.
        formLoading = true;
        formInflater.clearViews();

        // With a null block list, formLoading stays true, so later field events are ignored and
        // passwordForm keeps its earlier value.
        if (layoutBlocks == null) {
            LogCat.e(LOG_TAG, "Server returning invalid response");
        } else {
            formInflater.addBlocks(layoutBlocks);
            // This fragment is passed to the FormView as its field listener, which routes edits to
            // onFieldChanged.
            passwordForm = new FormView(mActivity, formInflater.getBlocks(), null, this);
            formLoading = false;
        }
    }

    @Override
    public void onClick(View view) {
        // Clears focus from the current view before the form is read for saving.
        View focus = getActivity().getCurrentFocus();
        if (focus != null)
            focus.clearFocus();

        saveSettings();
    }

    @Override
    public void onFieldChanged(FieldView field) {
        // Ignores change events while onSettingsLoaded is still building the form.
        if (!formLoading) {
            dataChanged = true;
            getNavigationController().setActionButtonEnabled(true);
            getNavigationController().setHintText(getString(R.string.customer_data_hint_text));
        }
    }

    @Override
    public boolean isAuthenticationRequired() {
        return true;
    }

    /**
     * Each of these helpers returns the host activity that was captured as mActivity.
     */
    private TickeosActivity getActivityForLoad() {
        return mActivity;
    }

    private TickeosActivity getActivityForChangeError() {
        return mActivity;
    }

    private TickeosActivity getActivityForLoginError() {
        return mActivity;
    }

    private TickeosActivity getActivityForSession() {
        return mActivity;
    }

    private TickeosActivity getActivityForDialog() {
        return mActivity;
    }

    /**
     * Reports whether the user edited the form since it was loaded. settingsLoadCallback uses it
     * to restore the save button after a reload.
     */
    public boolean hasChanges() {
        return dataChanged;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Remove the info item from the options menu.
        menu.removeItem(R.id.tickeos_main_menu_info);
    }

}
