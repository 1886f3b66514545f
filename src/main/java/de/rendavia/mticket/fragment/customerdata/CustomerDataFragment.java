/*
 * Shows an editable customer-data form, builds it from a CustomerData object, loads that object
 * from the server when none was handed in, and sends the entered values back as JSON. onCreate
 * takes CustomerData and initial errors from saved state or arguments. onStart then either fills
 * the form or starts the load, whose callback calls populateFields. populateFields builds one
 * ProductBlockView per entry inside a FormView field handler, then applies buffered values,
 * contact data, saved field state and deferred activity results. submit validates and collects the
 * fields, and saveCustomerData's callback then shows field errors, a suggestion dialog or a
 * message, or pops the fragment and returns username and password as an Intent result. The flags
 * started, updatingFields and modified buffer input that arrives before onStart, keep programmatic
 * writes from counting as edits, and make a back press with edits ask to save.
 */
package de.rendavia.mticket.fragment.customerdata;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import android.app.AlertDialog;

import com.google.gson.JsonObject;
import de.rendavia.mticket.BaseFragment;
import de.rendavia.mticket.ContactDataLoader;
import de.rendavia.mticket.CartHelper;
import de.rendavia.mticket.ErrorDialogs;
import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.helper.EosViewUtils;
import de.rendavia.mticket.model.price.ValidationError;
import de.rendavia.mticket.model.product.ProductForm;
import de.rendavia.mticket.model.customer.CustomerData;
import de.rendavia.mticket.model.customer.CustomerDataResponse;
import de.rendavia.mticket.model.customer.SuggestionDialogData;
import de.rendavia.mticket.model.customer.SuggestionOption;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.rendavia.mticket.request.BaseHttpResponse;
import de.rendavia.mticket.request.customer.CustomerDataRequest;
import de.rendavia.mticket.request.customer.CustomerUpdateRequest;
import de.rendavia.mticket.session.MobileShopAuthType;
import de.rendavia.mticket.session.SessionHelper;
import de.rendavia.mticket.tracking.TrackerRegistry;
import de.rendavia.mticket.view.FieldHandler;
import de.rendavia.mticket.view.FieldIdentifier;
import de.rendavia.mticket.view.FieldView;
import de.rendavia.mticket.view.FormView;
import de.rendavia.mticket.view.ProductBlockView;
import de.tickeos.mobile.android.R;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import remote.api.async.task.RequestResult;
import remote.api.async.task.RequestTask;

/**
 * This Fragment provides an input form for the customer data.
 *
 * it can be created in two ways: by starting it with a {@link CustomerData}
 * payload or with null payload. A payload means: no automatic loading of
 * customer data takes place. null payload means: the data needs to be loaded.
 *
 */
public class CustomerDataFragment extends BaseFragment
        implements View.OnClickListener, AdapterView.OnItemClickListener, FieldView.FieldListener, TickeosActivity.OnBackPressedListener {

    /**
     * Key for the CustomerData in both the arguments and the saved instance state; the load
     * callback also writes loaded data into the arguments under this key.
     */
    public static final String CUSTOMER_DATA_KEY = CustomerDataFragment.class.getName() + ".CUSTOMER_DATA";

    /**
     * Saved-state flag telling onCreate that a field handler existed and wrote its state into the
     * bundle, so the bundle is kept for restoreState in populateFields.
     */
    private static final String HAVE_FIELDHANDLER_KEY = CustomerDataFragment.class.getName() + ".HAVE_FIELDHANDLER";

    /**
     * The identifiers a photo field may use; granted camera permission and contact photos are
     * applied to each of these that the field handler can find.
     */
    private static final FieldIdentifier[] photoFields = new FieldIdentifier[]{
          new FieldIdentifier(null, "customer_photo", "photo"),
          new FieldIdentifier(null, "customer", "photo"),
          new FieldIdentifier(null, "fields", "photo")
    };

    /**
     * Emptied and refilled by populateFields with the optional contact button followed by one
     * block view per form entry.
     */
    private LinearLayout inflationArea;

    /**
     * Hidden during the initial load and shown once the fields exist; error handling scrolls it to
     * the first field with an error.
     */
    private ScrollView accountScrollView;

    /**
     * Null until populateFields builds the form, so most methods check it and skip or defer their
     * work while it is null.
     */
    private FieldHandler fieldHandler;

    /**
     * Comes from saved state, arguments or the load callback; while it stays null, onStart and
     * populateFields start a server load.
     */
    private CustomerData customerData;

    /**
     * The large progress bar and its text are shown by loadCustomerData and hidden once
     * populateFields has built the fields.
     */
    private ProgressBar bigProgressBar;

    private TextView bigProgressText;

    // true if the loaded customer data requires authentication.
    private boolean authRequired;

    // true if the customer data has been modified, false otherwise.
    private boolean modified;

    // true between onStart() and onStop().
    private boolean started;

    // true while the fields are filled or read programmatically.
    private boolean updatingFields;

    /**
     * Created on the first suggestion dialog and reused afterwards, with its items replaced for
     * each new dialog.
     */
    private SuggestionAdapter suggestionAdapter;

    /**
     * Filled only while empty, so the form is built once for each fragment instance even though
     * populateFields runs on every onStart.
     */
    private List<ProductBlockView> fieldViews = new ArrayList<>();

    /**
     * Held from onCreate until populateFields passes it to the field handler's restoreState and
     * clears it, so field state is restored once.
     */
    private Bundle savedInstanceState;

    /**
     * Field values as JSON: captured in onPause and submit, written back into the fields by
     * populateFields, and edited by a chosen suggestion before it is sent again.
     */
    private JsonObject pendingData;

    /**
     * Kept so the suggestion dialog can be dismissed after a choice or when the fragment is
     * destroyed.
     */
    private AlertDialog suggestionDialog;

    /**
     * Contact values received while stopped; the next populateFields applies them and clears this.
     */
    private HashMap<String, String> pendingContactData = null;

    /**
     * Tracking label for the save action, set by setupNavigation according to the login state.
     */
    private String trackingSaveLabel = "";

    /**
     * empty Constructor
     */
    public CustomerDataFragment() {
        // No CustomerData is stored, so onCreate finds none and onStart loads it from the server.
        initArguments();
    }

    /**
     * Constructor
     *
     * @param errors field errors to show
     * @param customerData customer data to show
     */
    public CustomerDataFragment(ArrayList<ValidationError> errors, CustomerData customerData) {
        // Stored under "errors" and read back in onCreate into initialErrors, which populateFields
        // shows once the form exists.
        initArguments().putParcelableArrayList("errors", errors);
        // A CustomerData payload lets onStart fill the form directly, without loading.
        initArguments().putParcelable(CUSTOMER_DATA_KEY, customerData);
    }

    @Override
    public boolean isAuthenticationRequired() {
        // Taken from the CustomerData; populateFields also uses it to leave out the
        // fill-with-contact button.
        return authRequired;
    }

    @Override
    public void notifyFieldPermissionRequired(final String permission) {
        super.notifyFieldPermissionRequired(permission);
        // Outside the resumed state the request waits; onResume and populateFields call
        // requestRequiredPermissionsNow once a field handler exists.
        if (isResumed()) {
            requestRequiredPermissionsNow();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive before the form exists or while stopped are deferred; onStart and
        // populateFields replay them once started with a field handler.
        if (fieldHandler != null && started) {
            fieldHandler.onActivityResult(requestCode, resultCode, data);
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            deferActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onBackPressed() {
        if (getActivity() != null) {
            View currentFocus = getActivity().getCurrentFocus();

            if (currentFocus != null) {
                currentFocus.clearFocus();
            }
        }
        // With unsaved edits the back press is consumed: save runs submit and dismiss pops the
        // fragment. Returning false leaves the back press to the activity.
        if (isVisible() && modified) {

            AlertDialog.Builder dialogBuilder = CartHelper.createDialogBuilder((Context) mActivity)
                    .setMessage(getString(R.string.customer_data_save_dialog_text))
                    .setTitle(null);
            dialogBuilder.setPositiveButton(R.string.button_save, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    CustomerDataFragment.this.submit();
                }
            });
            dialogBuilder.setNegativeButton(R.string.customer_data_save_dialog_button_dismiss, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    CustomerDataFragment.this.getFragmentManager().popBackStack();

                }
            });
            dialogBuilder.setNeutralButton("", null);
            dialogBuilder.show();
            return true;

        } else {
            return false;
        }
    }

    /**
     * Both the contact button and the navigation action button from setupNavigation use this
     * listener; only the contact button's id is checked, and any other view is treated as save.
     */
    @Override
    public void onClick(View v) {
        // Clear focus from current EditText views
        View currentFocus = getActivity().getCurrentFocus();
        if (currentFocus != null) {
            currentFocus.clearFocus();
        }
        if (v.getId() == R.id.tickeos_fillwithcontact) {
            showContactPicker();
        } else {
            TrackerRegistry.getTracker().trackButtonEvent(trackingSaveLabel);
            submit();
        }
    }

    @Override
    public void onContactDataReceived(HashMap<String, String> mFieldValuesMap) {
        // Before onStart the form may not exist yet, so the map is kept for populateFields to
        // apply.
        if (started) {
            fillFromContact(mFieldValuesMap);
        } else {
            pendingContactData = mFieldValuesMap;
        }
    }



    /**
     * Saved CustomerData wins over the arguments, which fill in only when saved state has none;
     * onSaveInstanceState skips saving it when the arguments already hold it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Bundle args = getArguments();
        if (savedInstanceState != null) {
            // The bundle is kept only when a field handler saved its state into it, so
            // restoreState never gets a bundle lacking that state.
            if (savedInstanceState.getBoolean(HAVE_FIELDHANDLER_KEY)) {
                this.savedInstanceState = savedInstanceState;
            }
            customerData = savedInstanceState.getParcelable(CUSTOMER_DATA_KEY);
        }
        if (args != null && customerData == null) {
            customerData = args.getParcelable(CUSTOMER_DATA_KEY);
        }
        if (customerData != null) {
            authRequired = customerData.isAuthRequired();
        }
        if (args != null) {
            // The errors stay in initialErrors until populateFields shows them once and clears
            // them.
            initialErrors = args.getParcelableArrayList("errors");
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes the info entry from the options menu while this fragment is shown.
        menu.removeItem(R.id.tickeos_main_menu_info);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_customerdata, container,
                false);

        this.accountScrollView = (ScrollView) v
                .findViewById(R.id.tickeos_account_scrollview);
        this.inflationArea = (LinearLayout) v
                .findViewById(R.id.tickeos_account_inflation_area);
        this.bigProgressBar = (ProgressBar) v.findViewById(R.id.tickeos_progressbar_big_bar);
        this.bigProgressText = (TextView) v.findViewById(R.id.tickeos_progressbar_big_text);
        mProgressbarHorizontal = (RelativeLayout) v.findViewById(R.id.progressbar_horizontal);
        mProgressbarText = (TextView) v.findViewById(R.id.progressbar_text);
        return v;
    }

    @Override
    public void onDestroy() {
        if (this.suggestionDialog != null) {
            this.suggestionDialog.dismiss();
            this.suggestionDialog = null;
        }
        // Clears the unsaved-changes hint that onFieldChanged or populateFields may have set.
        getNavigationController().setHint("");
        super.onDestroy();
    }

    /**
     * Passes the result on to the field handler.
     *
     * @param fieldIdentifier field ID
     * @param requestCode
     * @param resultCode
     * @param intent
     */
    @Override
    public void onFieldActivityResult(FieldIdentifier fieldIdentifier, final int requestCode, final int resultCode, final Intent intent) {
        if (fieldHandler != null) {
            fieldHandler.dispatchActivityResult(fieldIdentifier, requestCode, resultCode, intent);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each option of the chosen suggestion overwrites a field in pendingData only when both
        // its section and that field already exist there; any other option is ignored. Example: an
        // option for section "customer", field "zip" changes the value only if pendingData has
        // customer.zip.
        for (SuggestionOption option : this.suggestionAdapter.getSuggestion(position).getOptions()) {
            if (this.pendingData.has(option.getSection())) {
                JsonObject section = this.pendingData.get(option.getSection()).getAsJsonObject();
                if (section.has(option.getField())) {
                    section.addProperty(option.getField(), option.getValue());
                }
            }
        }
        // The adjusted data is sent again through the same save path, which blocks input until its
        // callback runs.
        saveCustomerData(this.pendingData);
        if (this.suggestionDialog != null) {
            this.suggestionDialog.dismiss();
            this.suggestionDialog = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Snapshots the field values so the populateFields call from the next onStart can write
        // them back.
        this.pendingData = collectFieldData();
        // A running save is cancelled, and the progress, screen lock and disabled navigation set
        // by saveCustomerData are undone here.
        if (this.requestTask != null && this.requestTask.getStatus() == AsyncTask.Status.RUNNING) {
            this.requestTask.cancel(true);
            updateProgressBar(false, "");
            CartHelper.unlockScreen(getActivity());
            getNavigationController().setNavigationEnabled(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        // Request code 12 is the one marked as the camera request; on a grant, each photo field
        // found receives onActivityResult with RESULT_OK and no data.
        switch (requestCode) {
            // camera permission request
            case 12:
                LogCat.v("CustomerDataFragment", "CameraPermissionResult RequestCode: " + requestCode);
                for (int i = 0; i < permissions.length; i++) {
                    if (permissions[i].equals(Manifest.permission.CAMERA) && grantResults[i] ==
                            PackageManager.PERMISSION_GRANTED) {
                        for (FieldIdentifier mPhotoField : photoFields) {
                            FieldView customerPhotoField = fieldHandler.findField(mPhotoField);
                            if (customerPhotoField != null) {
                                customerPhotoField.onActivityResult(requestCode, Activity.RESULT_OK, null);
                            }
                        }
                    }
                }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The field handler resumes here only if the form already exists; populateFields does the
        // same when the form is built after onResume.
        if (fieldHandler != null) {
            this.fieldHandler.resume();
            requestRequiredPermissionsNow();
        }
        if (getContext() != null) {
            // The page view is tracked as customer data for a logged-in user and as native
            // registration otherwise.
            if (SessionHelper.isLoggedIn(getContext())) {
                TrackerRegistry.getTracker().trackPageEvent((Activity) getContext(), getString(R.string.tickeos_tracking_view_customer_data));
            } else {
                TrackerRegistry.getTracker().trackPageEvent((Activity) getContext(), getString(R.string.tickeos_tracking_view_native_register));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle args = getArguments();
        // CustomerData goes into the outgoing state only when the arguments lack it; otherwise it
        // survives through the arguments.
        if (args.getParcelable(CUSTOMER_DATA_KEY) == null) {
            outState.putParcelable(CUSTOMER_DATA_KEY, customerData);
        }
        if (fieldHandler != null) {
            // Sets the flag that onCreate checks before keeping this bundle for restoreState.
            outState.putBoolean(HAVE_FIELDHANDLER_KEY, true);
            this.fieldHandler.saveState(outState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Buffered values from onPause mean the form is filled rather than loaded again; without
        // them, a load starts only when there is no CustomerData.
        if (pendingData != null) {
            populateFields();
        } else {
            if (customerData == null)
                loadCustomerData();
            else
                populateFields();
        }
        // started is set only after populateFields, so that call skips the replay and the line
        // below replays deferred results instead.
        started = true;
        replayDeferredActivityResults();
        mActivity.setLocalOnBackPressedListener(this);
    }

    @Override
    public void onStop() {
        // Cleared first so that activity results and contact data arriving from now on are
        // buffered.
        started = false;
        super.onStop();
    }


    /**
     * * Set up the navigation header as it needs to look when this instance of
     * the {@link CustomerDataFragment} view is being visible and active.
     */
    @Override
    public void setupNavigation() {
        String title;
        String rightTitle;
        getNavigationController().resetNavigation();

        // A non-anonymous session with an enabled account gets the edit title and label; any other
        // state gets the sign-up title and label.
        if (SessionHelper.getAuthType(getContext()) != MobileShopAuthType.ANONYMOUS
                && SessionHelper.isAccountEnabled(getContext())) {
            title = getString(R.string.customer_data_logged_in_title);
            rightTitle = getString(R.string.change_sign);
            trackingSaveLabel = getString(R.string.tickeos_tracking_customer_data_save);
        } else {
            title = getString(R.string.customer_data_title);
            rightTitle = getString(R.string.sign_up);
            trackingSaveLabel = getString(R.string.tickeos_tracking_sign_up_save);
        }
        getNavigationController().setTitle(title);
        // The action button routes to onClick, which treats it as the save action.
        getNavigationController().setActionButton(rightTitle, this);
        getNavigationController().setHint("");
    }

    /**
     * * Load customer data from server. Displays a busy screen and loads the
     * customer data for this shop in an {@link AsyncTask} using the
     * {@link #customerDataCallback}.
     * <p/>
     * The callback will call {@link #populateFields()}
     * if the operation was successful.
     */
    private void loadCustomerData() {
        // The busy screen is set up only while a context exists, but the request below is sent in
        // either case.
        if (getContext() != null) {
            updateProgressBar(true, "");
            Context context = getContext();
            bigProgressBar.setVisibility(View.VISIBLE);
            bigProgressText.setVisibility(View.VISIBLE);
            accountScrollView.setVisibility(View.GONE);

            int dialogTextRes = SessionHelper.isLoggedIn(context) ? R.string.progress_customerdata_load_loggedin
                    : R.string.progress_customerdata_load_loggedout;
            bigProgressText.setText(dialogTextRes);
        }

        CustomerDataRequest request = new CustomerDataRequest(mActivity);

        // The result arrives in customerDataCallback.
        new RequestTask<>(this.customerDataCallback).execute(request);
    }

    /**
     * * Define what this fragment does when the data has been loaded using
     * {@link #loadCustomerData()}.
     */
    private final RequestTask.Callback<CustomerData> customerDataCallback = new RequestTask.Callback<CustomerData>() { // NOSONAR


        @Override
        public void onResult(RequestResult<CustomerData> result) {
            // Results reaching a fragment that is no longer visible are dropped without any UI
            // change.
            if (CustomerDataFragment.this.isVisible()) {
                updateProgressBar(false, "");
                BaseHttpResponse rawResult = result.response;
                if (rawResult != null) {
                    HttpResponseStatus status = rawResult.getStatus();
                    // An HTTP 200 result is stored, written into the arguments so a recreated
                    // fragment finds it, and rendered.
                    if (status.getStatusCode() == HttpURLConnection.HTTP_OK) {
                        customerData = result.data;
                        authRequired = customerData.isAuthRequired();
                        Bundle arguments = getArguments();
                        if (arguments != null) {
                            arguments.putParcelable(CUSTOMER_DATA_KEY, customerData);
                        }
                        populateFields();
                    } else {
                        // Any other status shows an error dialog whose button leaves this screen,
                        // and reports the message as a tracking error.
                        ErrorDialogs.buildErrorDialog(mActivity, status)
                                .setNeutralButton(R.string.dialog_set, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        getFragmentManager().popBackStack();
                                    }
                                })
                                .show();
                        TrackerRegistry.getTracker().trackErrorEvent("global",
                                ErrorDialogs.getErrorMessage(getActivity(), status, null).toString());
                    }
                } else {
                    // No response at all leads to the retry-or-cancel dialog.
                    onLoadFailed();
                }
            }
        }

        @Override
        public void onAuthRequired() {
            LogCat.w("CustomerDataFragment", "onAuthRequired");
        }
    };

    /**
     * Called to handle the absence of a result by the async loader.
     * Currently this shows a dialog allowing to cancel the process or to
     * try again.
     */
    private void onLoadFailed() {
        showLoadErrorDialog();
    }


    private void submit() {
        if (fieldHandler != null) {
            // The save proceeds only when validate(true) returns false; a true result scrolls to
            // the error field instead.
            if (!fieldHandler.validate(true)) {

                pendingData = collectFieldData();
                saveCustomerData(pendingData);
            } else {
                EosViewUtils.scrollToErrorField(fieldHandler, accountScrollView);
            }
        }
    }

    private void populateFields() {
        updatingFields = true;
        // The form is built only when data exists and no views were built yet, so repeated calls
        // keep the same views and field handler.
        if (customerData != null && fieldViews.size() <= 0) {
            fieldViews.clear();

            for (ProductForm field : customerData.getEntries()) {
                ProductBlockView view = new ProductBlockView(mActivity, field, this, false);
                fieldViews.add(view);
            }

            this.inflationArea.removeAllViews();
            // The fill-with-contact button is added only when no authentication is required, the
            // active backend enables it and CartHelper allows it for this activity.
            if (!this.authRequired) {
                if(BackendRegistry.getActiveBackend().isFillWithContactEnabled() && CartHelper.canFillWithContact(getActivity())) {
                    View buttonView = LayoutInflater.from(getActivity()).inflate(R.layout.tickeos_block_fillwithcontact, inflationArea, false);
                    buttonView.findViewById(R.id.tickeos_fillwithcontact).setOnClickListener(this);
                    inflationArea.addView(buttonView);
                }
            }

            for (ProductBlockView view : fieldViews) {
                this.inflationArea.addView(view);
            }
            bigProgressBar.setVisibility(View.GONE);
            bigProgressText.setVisibility(View.GONE);
            accountScrollView.setVisibility(View.VISIBLE);
            // This fragment is passed as the field listener, so edits reach onFieldChanged.
            fieldHandler = new FormView(mActivity, fieldViews, null, this);
        }
        if (fieldHandler != null) {
            // Order matters: buffered values are written first, contact data over them, and saved
            // field state last, so restored state wins.
            if (pendingData != null) {
                fieldHandler.fillFields(pendingData);
            }
        }
        if (pendingContactData != null) {
            fillFromContact(pendingContactData);
            pendingContactData = null;
        }
        if (fieldHandler != null) {
            if (savedInstanceState != null) {
                fieldHandler.restoreState(savedInstanceState);
                savedInstanceState = null;
            }
        }

        // Deferred activity results are replayed once a form exists, or dropped if started without
        // one.
        if (started) {
            if (fieldHandler != null) {
                replayDeferredActivityResults();
            } else {
                purgeDeferredActivityResults();
            }
        }

        // When the form is built after onResume, the resume and permission steps skipped there are
        // done now.
        if (isResumed()) {
            if (fieldHandler != null) {
                fieldHandler.resume();
                requestRequiredPermissionsNow();
            }
        }

        // The errors are shown once a field handler exists, and then cleared.
        if (initialErrors != null && fieldHandler != null) {
            fieldHandler.handleErrors(initialErrors);
            EosViewUtils.scrollToErrorField(fieldHandler, accountScrollView);
            initialErrors = null;
        }

        if (fieldHandler != null) {
            // Unsaved edits from before keep navigation enabled and the hint visible after a
            // rebuild.
            if (modified) {
                getNavigationController().setNavigationEnabled(true);
                getNavigationController().setHint(getString(R.string.customer_data_hint_text));
            }
        } else if (customerData == null) {
            loadCustomerData();
        }
        // Cleared last, so every write made during this method leaves the modified flag untouched.
        updatingFields = false;
    }

    /**
     * Cancelling or pressing cancel leaves the screen, and the positive button retries the load.
     */
    private void showLoadErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(R.string.customer_data_get_error_title);
        builder.setMessage(R.string.customer_data_get_error_msg);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                getEosFragmentManager().popBackStack();
            }
        });
        builder.setPositiveButton(R.string.dialog_set,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int id) {
                        loadCustomerData();
                    }
                }
        );
        builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getEosFragmentManager().popBackStack();
            }
        });
        builder.show();
    }

    private RequestTask<?> requestTask;

    /**
     * * Sends the entered customer data to the server.
     *
     * @see #onPause() cancels the running request
     */
    private void saveCustomerData(@NonNull JsonObject data) {

        // Navigation and input stay blocked until saveCallback receives the result or onPause
        // cancels the request.
        getNavigationController().setNavigationEnabled(false);
        CartHelper.lockScreen(getActivity());

        updateProgressBar(true, getString(R.string.dialog_progress_wait_message_customer_data));

        // The task is kept in requestTask so onPause can cancel it while it runs.
        CustomerUpdateRequest request = new CustomerUpdateRequest(mActivity, data);
        RequestTask<CustomerDataResponse> task = new RequestTask<>(this.saveCallback);
        task.execute(request);
        requestTask = task;
    }

    private final RequestTask.Callback<CustomerDataResponse> saveCallback = new RequestTask.Callback<CustomerDataResponse>() { // NOSONAR

        @Override
        public void onResult(RequestResult<CustomerDataResponse> result) {
            // The screen lock and disabled navigation set in saveCustomerData are lifted on this
            // path while the fragment is visible, or in onPause when the request is cancelled.
            if (CustomerDataFragment.this.isVisible()) {
                updateProgressBar(false, "");
                CartHelper.unlockScreen(getActivity());
                getNavigationController().setNavigationEnabled(true);
                // Parsed data takes priority; without it an HTTP response goes to the base class
                // error handling, and no response at all shows a generic retry message.
                if (result.data != null) {
                    CustomerDataResponse response = result.data;
                    // An unsuccessful response that carries customer data opens the suggestion
                    // dialog. Any other unsuccessful response shows its field errors in the form.
                    if (!response.isSuccessful()) {
                        if (response.hasCustomerData()) {
                            showSuggestionDialog(CustomerDataFragment.this, response.getSuggestionData());
                        } else {
                            showFieldErrors(response.getErrors());
                        }
                    } else {
                        // In a successful response, a complete registration opens suggestions,
                        // a response needing a dialog shows its message before the credentials are
                        // handed over, and any other response hands them over at once.
                        if (response.isRegistrationComplete()) {
                            showSuggestionDialog(CustomerDataFragment.this, response.getSuggestionData());
                        } else {
                            if (response.needsDialog()) {
                                showErrorDialog(response);
                            } else {
                                deliverCustomerCredentials(response.getUsername(), response.getPassword());
                            }
                        }
                    }
                } else if (result.response != null) {
                    onError(result.response.getStatus());
                } else {
                    new AlertDialog.Builder(mActivity)
                            .setMessage(getActivity().getString(R.string.error_unknown_try_again))
                            .setPositiveButton(R.string.dialog_set, null)
                            .show();
                }
            }
        }

        @Override
        public void onAuthRequired() {
        }
    };

    private ArrayList<ValidationError> initialErrors = null;


    /**
     * The dialog cannot be cancelled, so only its button continues, and that button hands the
     * credentials over.
     */
    private void showErrorDialog(final CustomerDataResponse response) {

        final DialogInterface.OnClickListener continueListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                deliverCustomerCredentials(response.getUsername(), response.getPassword());
            }
        };

        new AlertDialog.Builder(mActivity)
                .setMessage(response.getMessage()).setPositiveButton(R.string.dialog_set, continueListener)
                .setCancelable(false)
                .show();
    }

    /**
     * Expects the form to exist, since the field handler is used without a null check.
     */
    public void showFieldErrors(List<ValidationError> errors) {
        fieldHandler.handleErrors(errors);
        EosViewUtils.scrollToErrorField(fieldHandler, accountScrollView);
    }

    /**
     * The sign-up success event is tracked only while no user is logged in yet.
     */
    private void deliverCustomerCredentials(String username, String password) {
        if (getContext() != null && !SessionHelper.isLoggedIn(getContext())) {
            TrackerRegistry.getTracker().trackButtonEvent(getString(R.string.tickeos_tracking_sign_up_success_done));
        }

        // The fragment is popped before the result is delivered, with the credentials as the
        // extras "customerUsername" and "customerPassword".
        this.getFragmentManager().popBackStack();

        Intent data = new Intent();
        data.putExtra("customerUsername", username);
        data.putExtra("customerPassword", password);

        deliverResult(Activity.RESULT_OK, data);
    }

    /**
     * Static, and works on the given fragment: the adapter is reused, item clicks go to its
     * onItemClick, and the dialog is stored on it for later dismissal.
     */
    public static void showSuggestionDialog(CustomerDataFragment customerDataFragment, SuggestionDialogData dialogData) {
        AlertDialog.Builder listDialogBuilder = new AlertDialog.Builder(customerDataFragment.getActivity());
        listDialogBuilder.setTitle(dialogData.getTitle());
        LinearLayout view = (LinearLayout) LayoutInflater.from(customerDataFragment.mActivity).inflate(
                R.layout.suggestion_list_dialog, (ViewGroup) customerDataFragment.getView(), false);
        ((TextView) view.findViewById(R.id.suggestion_dialog_description))
                .setText(dialogData.getDescription());
        ListView suggestionList = (ListView) view.findViewById(R.id.suggestion_dialog_list);
        if (customerDataFragment.suggestionAdapter == null) {
            customerDataFragment.suggestionAdapter =
                    new SuggestionAdapter(customerDataFragment.mActivity, dialogData);
        }
        customerDataFragment.suggestionAdapter.setItems(dialogData);
        SuggestionAdapter adapter = customerDataFragment.suggestionAdapter;
        suggestionList.setOnItemClickListener(customerDataFragment);
        suggestionList.setAdapter(adapter);
        listDialogBuilder.setView(view);
        customerDataFragment.suggestionDialog = listDialogBuilder.show();
    }





    /**
     * Collect data from all fields for the current user profile.
     */
    @NonNull
    private JsonObject collectFieldData() {
        // Returns an empty object when no form exists; the flag keeps onFieldChanged from marking
        // the data modified while the fields are read.
        JsonObject result = new JsonObject();
        if (fieldHandler != null) {
            updatingFields = true;
            fieldHandler.applyJson(result, false, false);
            updatingFields = false;
        }
        return result;
    }

    private void fillFromContact(HashMap<String, String> mFieldValuesMap) {
        // fill the customer group from the contact values, then map the remaining and the photo fields
        JsonObject dummy = GsonProvider.getGson().toJsonTree(mFieldValuesMap).getAsJsonObject();
        updatingFields = true;
        // Only applyCustomerData runs with updatingFields set; the phone and photo steps below run
        // with the flag as the caller left it.
        fieldHandler.applyCustomerData(dummy);
        updatingFields = false;
        ContactDataLoader.applyMobilePhone(mFieldValuesMap,fieldHandler);
        for(FieldIdentifier mPhotoField: photoFields) {
            ContactDataLoader.applyPhoto(mFieldValuesMap, fieldHandler, mPhotoField);
        }
    }

    @Override
    public void onFieldChanged(FieldView source) {
        // Navigation is re-enabled on every change, but only edits outside programmatic updates,
        // with the account enabled, mark the data modified and show the hint.
        getNavigationController().setNavigationEnabled(true);
        if (!updatingFields && SessionHelper.isAccountEnabled(getContext())) {
            modified = true;
            getNavigationController().setHint(getString(R.string.customer_data_hint_text));
        }
    }
}
