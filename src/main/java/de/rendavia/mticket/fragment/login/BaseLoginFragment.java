/*
 * Runs the login screen that other login fragments extend. It inflates one of two layouts,
 * depending on whether the active backend puts the form at the bottom, and shows or hides its
 * parts from backend switches and the fragment's own flags. A login starts from the button, the
 * keyboard action or a finished registration, and goes through validation and executeLoginRequest
 * into an HTTP task. Each of that task's three outcomes calls onPostLogin, which re-enables the
 * form; only success goes on to the subclass's onLoginSuccessfull. setTConnectEnabled and
 * setBuyAnonEnabled are read in onCreateView, so they must be called before the view is built.
 */
package de.rendavia.mticket.fragment.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import app.talnolor.ApiResponse;
import app.talnolor.HttpRequestTask;
import app.talnolor.LoginCallback;

import de.rendavia.mticket.BaseCartFragment;
import de.rendavia.mticket.ErrorDialogs;
import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.exception.NoUsernameException;
import de.rendavia.mticket.fragment.customerdata.CustomerDataFragment;
import de.rendavia.mticket.fragment.web.interaction.BrowserInteractionFragment;
import de.rendavia.mticket.fragment.web.interaction.RegistrationDoneUrlParser;
import de.rendavia.mticket.fragment.web.tconnect.TConnectBrowserFragment;
import de.rendavia.mticket.helper.EosViewUtils;
import de.rendavia.mticket.helper.HapticFeedbackHandler;
import de.rendavia.mticket.helper.WindowFlagHelper;
import de.rendavia.mticket.internal.TickeosLibraryInternal;
import de.rendavia.mticket.model.login.LoginRequest;
import de.rendavia.mticket.model.login.LoginResponse;
import de.rendavia.mticket.model.password.PasswordMessage;
import de.rendavia.mticket.model.tconnect.ServerConfig;
import de.rendavia.mticket.peer.storage.StorageRepository;
import de.rendavia.mticket.peer.tconnect.TConnectServerTable;
import de.rendavia.mticket.request.ErrorListener;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.rendavia.mticket.request.TickeosPostRequest;
import de.rendavia.mticket.request.password.PasswordResetRequest;
import de.rendavia.mticket.session.SessionManager;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.MobileShopPrefs;
import de.rendavia.mticket.tracking.TrackerRegistry;
import de.tickeos.mobile.android.R;

import java.util.Collections;
import java.util.List;

/**
 * Base login fragment to extend for other login fragments. Provides shared functionality,
 * i.e. regarding login functionality.
 */
public abstract class BaseLoginFragment extends BaseCartFragment implements
        View.OnClickListener,
        TextView.OnEditorActionListener,
        TConnectServerAdapter.OnServerClickListener {

    /**
     * Log tag used for every LogCat call in this class.
     */
    public static final String TAG = "BaseLoginFragment";

    /**
     * Request codes given to setTargetFragment; onActivityResult handles REQUEST_REGISTRATION
     * itself and passes every other code, including REQUEST_TCONNECT, to the superclass.
     */
    public static final int REQUEST_REGISTRATION = 30;
    public static final int REQUEST_TCONNECT = 31;
    public static final int REQUEST_FIRST_SUB = 32;

    /**
     * Action id set on the password field with setImeActionLabel; onEditorAction treats it the
     * same as IME_ACTION_DONE or an Enter key press.
     */
    public static final int IME_ACTION_ID_CUSTOM = 101;
    //just an id for a button
    public static final int BUTTON_ID_PAYPAL = 4321;

    /**
     * View references are assigned in onCreateView from whichever layout was inflated, and stay
     * null when that layout lacks the id. mButtonLogin is not assigned in this class, yet
     * onEditorAction and hideVirtualKeyboard call it without a null check.
     */
    public Button mButtonBuyAnon;
    public View mButtonLogin;
    public TextView mButtonPasswordForgot, mButtonRegister;
    /**
     * The parent layout of the login/register/buy buttons if required in a derived class
     */
    public FrameLayout mButtonContainer;
    /**
     * Holds the last value passed to setViewEnabled, so onViewCreated can apply it to newly
     * inflated views and setAllowNameChange can combine it with its own flag.
     */
    private boolean mViewEnabled = true;
    /**
     * The username field is enabled only while both this flag and mViewEnabled are true.
     */
    private boolean mAllowNameChange = true;
    /**
     * Read only when onCreateView builds the adapter. Setting it after the adapter exists has no
     * effect until onDetach drops the adapter.
     */
    private boolean mTConnectEnabled = false;
    /**
     * Read in onCreateView to show the buy-without-registration button and to keep the
     * alternatives separator visible even when there are no servers.
     */
    private boolean mBuyAnonEnabled = false;
    public CheckBox mCheckboxStayLoggedIn;
    public EditText mEditTextUsername;
    public EditText mEditTextPassword;
    public TextInputLayout mTextInputLayoutPassword;
    public LinearLayout mLinearLayoutRegisterPassword;
    /**
     * Both are found only in the layout with the form at the top, so they stay null in the
     * bottom-form variant.
     */
    private RecyclerView mTConnectRecyclerView;
    private LinearLayout mLoginHeader;
    /**
     * Built lazily on the first onCreateView and kept across view recreations; onDetach
     * unregisters it and sets it to null.
     */
    private TConnectServerAdapter mTConnectAdapter;
    /**
     * Passed to setAuthRetry on every login request built by executeLoginRequest.
     */
    private boolean mDoAutoLogout;

    /**
     * Optional tracking names; when null, onClickLogin and onClick fall back to the default string
     * resources.
     */
    public String mTrackLoginButton = null;
    public String mTrackForgotPasswordButton = null;

    /**
     * Bundle keys are prefixed with the class name so they do not collide with keys from the
     * superclass or subclasses.
     */
    private static final String KEY_USERNAME = BaseLoginFragment.class.getName() + ".username";
    private static final String KEY_PASSWORD = BaseLoginFragment.class.getName() + ".password";

    @Override
    public void setupNavigation() {
        // Clears the title, hides the progress bar with an empty text, then refreshes the
        // navigation so both changes show.
        LogCat.w(TAG, "setupNavigation");

        //hide the headline
        getNavigationController().setTitle("");

        updateProgressBar(false, "");
        getNavigationController().refresh();
    }

    /**
     * Disables the input and shows the progress bar before an anonymous purchase is started.
     */
    public void onPreLogin() {
        // Called from onClick just before doAnonymousPurchase; the subclass's purchase flow is
        // expected to call onPostLogin to undo it.
        setViewEnabled(false);
        updateProgressBar(true, "");
    }

    /**
     * Is called after a login attempt.
     */
    public void onPostLogin() {
        // Login callbacks can arrive after the fragment is detached. With no context, the whole
        // reset is skipped and the form stays as it was.
        if (getContext() != null) {
            //clear the last sync
            MobileShopPrefs.removeValue(getContext(), MobileShopPrefKey.LAST_TICKET_SYNC);

            //enable user input and finish the process
            setViewEnabled(true);
            updateProgressBar(false, "");

            // Navigation is turned back on here as well as the form, after every login attempt,
            // whether it succeeded or failed.
            getNavigationController().setNavigationEnabled(true);

            //fetch and cache storage items to local database
            StorageRepository storageRepository = new StorageRepository();
            // Runs after every outcome, because the unauthorized, error and success callbacks all
            // call onPostLogin.
            storageRepository.fetchAndCacheStorages(getContext());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The superclass result is discarded; this method inflates and returns its own root view.
        super.onCreateView(inflater, container, savedInstanceState);
        // The adapter survives view recreation, so the server table is queried only once per
        // attach.
        if (mTConnectAdapter == null) {
            // default: do not show 'predefined' t-connect server...
            final List<ServerConfig> configs;
            // Servers are listed only when both the fragment flag and the backend allow it;
            // otherwise the empty list hides the hint and divider below.
            if (mTConnectEnabled && BackendRegistry.getActiveBackend().isTConnectEnabled()) {
                final Context context = getContext();
                final TConnectServerTable conTable = new TConnectServerTable(context, DatabaseProvider.getInstance(context));
                configs = conTable.queryAll(null, true, null);
            } else {
                configs = Collections.emptyList();
            }
            mTConnectAdapter = new TConnectServerAdapter(configs, this);
        }

        ViewGroup root;
        ViewGroup viewHeader = null;

        ViewGroup viewMain;
        // Two layouts: the default composes a header from three inflated parts, while the bottom
        // variant holds every view in one layout.
        if (!BackendRegistry.getActiveBackend().isLoginFormAtBottom()) {
            final int resInflation = R.layout.tickeos_fragment_login;
            root = (ViewGroup) inflater.inflate(resInflation, container, false);

            mLoginHeader = root.findViewById(R.id.login_header);
            mTConnectRecyclerView = root.findViewById(R.id.tconnect);
            // Each part is inflated without attaching, then added in the order username, password,
            // main, which sets their vertical order in the header.
            viewHeader = (ViewGroup) inflater.inflate(R.layout.tickeos_fragment_login_username, mLoginHeader, false);
            final ViewGroup viewHeaderPassword = (ViewGroup) inflater.inflate(R.layout.tickeos_fragment_login_password, mLoginHeader, false);
            viewMain = (ViewGroup) inflater.inflate(R.layout.tickeos_fragment_login_main, mLoginHeader, false);

            mLoginHeader.addView(viewHeader);
            mLoginHeader.addView(viewHeaderPassword);
            mLoginHeader.addView(viewMain);

            //setup and attach adapter
            mTConnectRecyclerView.setAdapter(mTConnectAdapter);
            // A vertical linear layout manager for the server list; the adapter was already
            // created above.
            final LinearLayoutManager recyLimental = new LinearLayoutManager(getContext());
            mTConnectRecyclerView.setLayoutManager(recyLimental);

            mEditTextUsername = viewHeader.findViewById(R.id.tv_username);
            mEditTextPassword = viewHeaderPassword.findViewById(R.id.tv_password);
            mTextInputLayoutPassword = viewHeaderPassword.findViewById(R.id.til_password);
            mButtonContainer = root.findViewById(R.id.button_container);
        } else {
            // In this branch viewMain is the root itself, so the lookups after the if/else search
            // the whole layout and find the same views again.
            final int resInflation2 = R.layout.tickeos_fragment_login_main_bottom;
            root = (ViewGroup) inflater.inflate(resInflation2, container, false);
            mEditTextUsername = root.findViewById(R.id.tv_username);
            mEditTextPassword = root.findViewById(R.id.tv_password);
            mTextInputLayoutPassword = root.findViewById(R.id.til_password);
            mCheckboxStayLoggedIn = root.findViewById(R.id.chk_stay_logged_in);
            mButtonPasswordForgot = root.findViewById(R.id.btn_forgot_password);
            mButtonRegister = root.findViewById(R.id.btn_register);
            mButtonBuyAnon = root.findViewById(R.id.btn_buy_unregistered);
            mButtonContainer = root.findViewById(R.id.button_container);

            viewMain = root;
        }

        // These lookups overwrite the fields set in either branch. In the header variant they find
        // views only inside the main section.
        mCheckboxStayLoggedIn = viewMain.findViewById(R.id.chk_stay_logged_in);
        mButtonPasswordForgot = viewMain.findViewById(R.id.btn_forgot_password);
        mButtonRegister = viewMain.findViewById(R.id.btn_register);
        mButtonBuyAnon = viewMain.findViewById(R.id.btn_buy_unregistered);

        // The progress bar fields come from the superclass; updateProgressBar relies on them being
        // set here.
        mProgressbarHorizontal = root.findViewById(R.id.progressbar_horizontal);
        mProgressbarText = root.findViewById(R.id.progressbar_text);

        //hide the t-connect hint and divider when there are no t-connect servers
        final TextView viewHeadlineText = viewMain.findViewById(R.id.tv_tconnect_hint);
        final View viewHeadlineDivider = viewMain.findViewById(R.id.tv_tconnect_first_devider);
        final TextView viewMainText = viewMain.findViewById(R.id.tv_login_hint);
        final View viewButtonAnonSeparator = viewMain.findViewById(R.id.sep_alternatives);
        // Example: with zero servers the hint and divider are GONE; with one or more they are
        // VISIBLE.
        if (viewHeadlineText != null) {
            viewHeadlineText.setVisibility(mTConnectAdapter.getItemCount() < 1
                    ? View.GONE : View.VISIBLE);
        }
        if (viewHeadlineDivider != null) {
            viewHeadlineDivider.setVisibility(mTConnectAdapter.getItemCount() < 1
                    ? View.GONE : View.VISIBLE);
        }
        if (viewButtonAnonSeparator != null) {
            // The separator is hidden only when there are no servers and anonymous purchase is
            // also off; either one alone keeps it visible.
            viewButtonAnonSeparator.setVisibility(mTConnectAdapter.getItemCount() < 1
                    && !mBuyAnonEnabled ? View.GONE : View.VISIBLE);
        }
        if (viewMainText != null) {
            // The login hint shows only when the layout gives it text and no server is listed, so
            // it stands in for the server hint.
            viewMainText.setVisibility((viewMainText.getText().length() > 0 && mTConnectAdapter.getItemCount() < 1)
                    ? View.VISIBLE : View.GONE);
        }

        //custom IME action which triggers the login
        mEditTextPassword.setImeActionLabel(getResources().getString(R.string.login_btn_login), IME_ACTION_ID_CUSTOM);
        // onEditorAction receives both the custom action and Enter key events from the password
        // field.
        mEditTextPassword.setOnEditorActionListener(this);

        /*
         * Clears the error of the password field and re-enables the
         * password visibility toggle as soon as the text changes.
         */
        mEditTextPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                /* NOP */
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                /* NOP */
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Undoes both things the empty-password branch of isUsernameAndPasswordValid did:
                // the error text and the disabled visibility toggle.
                mEditTextPassword.setError(null);
                mTextInputLayoutPassword.setPasswordVisibilityToggleEnabled(true);
            }
        });

        if (mButtonPasswordForgot != null) {
            // Without password reset the link is hidden and the register/password row is centred,
            // so the register button sits alone in the middle.
            if (BackendRegistry.getActiveBackend().isPasswordResetEnabled()) {
                mButtonPasswordForgot.setOnClickListener(this);
            } else {
                mButtonPasswordForgot.setVisibility(View.GONE);
                //set the layout to center the registration button
                mLinearLayoutRegisterPassword = viewMain.findViewById(R.id.linear_layout_register_password);
                if (mLinearLayoutRegisterPassword != null) {
                    mLinearLayoutRegisterPassword.setGravity(Gravity.CENTER);
                }
            }
        }

        if (mButtonRegister != null) {
            if (BackendRegistry.getActiveBackend().isRegistrationEnabled()) {
                mButtonRegister.setOnClickListener(this);
            } else {
                // hideRegisterButtons also centres the forgot-password text so it fills the gap.
                hideRegisterButtons();
            }
        }
        if (mButtonBuyAnon != null) {
            mButtonBuyAnon.setOnClickListener(this);
            // The click listener is set even when the button is hidden, so enabling it later only
            // needs a visibility change.
            mButtonBuyAnon.setVisibility(mBuyAnonEnabled ? View.VISIBLE : View.GONE);
        }

        if (mCheckboxStayLoggedIn != null) {
            // The stored choice defaults to true. When the backend turns the option off, the box
            // is hidden and forced to checked, so onClickLogin always sends stayLoggedIn as true.
            boolean stayLoggedInCheckboxValue = MobileShopPrefs.getBoolean(mActivity, MobileShopPrefKey.CHECKBOX_LOGIN, true);
            if (!BackendRegistry.getActiveBackend().isStayLoggedInEnabled()) {
                mCheckboxStayLoggedIn.setVisibility(View.GONE);
                stayLoggedInCheckboxValue = true;
            }
            mCheckboxStayLoggedIn.setChecked(stayLoggedInCheckboxValue);
        }

        // hide login stuff
        if (!BackendRegistry.getActiveBackend().isLoginEnabled()) {
            if (mEditTextUsername != null) {
                mEditTextUsername.setVisibility(View.GONE);
            }
            if (mEditTextPassword != null) {
                mEditTextPassword.setVisibility(View.GONE);
            }
            if (mCheckboxStayLoggedIn != null) {
                mCheckboxStayLoggedIn.setVisibility(View.GONE);
            }
            if (mButtonLogin != null) {
                mButtonLogin.setVisibility(View.GONE);
            }
            if (mButtonPasswordForgot != null) {
                mButtonPasswordForgot.setVisibility(View.GONE);
            }
            if (mButtonRegister != null) {
                mButtonRegister.setVisibility(View.GONE);
            }
            if (viewButtonAnonSeparator != null) {
                viewButtonAnonSeparator.setVisibility(View.GONE);
            }
        }

        // load the username and restore the saved fields after the view has been set up
        final Handler handler = new Handler();
        // Posted so it runs after onCreateView returns. setUserName goes first, so a saved
        // username in the bundle replaces the stored session username.
        handler.post(new Runnable() {
            public void run() {
                //set the username...
                setUserName();

                if (savedInstanceState != null) {
                    restoreTextViewInstanceState(savedInstanceState);
                }
            }
        });
        return root;
    }

    public void setAutoLogout(boolean logoutOnAuthFail) {
        // Stored for the next executeLoginRequest; requests that are already running keep the
        // value they were built with.
        this.mDoAutoLogout = logoutOnAuthFail;
    }

    public void setAllowNameChange(boolean allowNameChange) {
        this.mAllowNameChange = allowNameChange;
        if (mEditTextUsername != null) {
            // Applied right away if the view exists; otherwise setViewEnabled applies the stored
            // flag once the view is created.
            mEditTextUsername.setEnabled(mViewEnabled && allowNameChange);
        }
    }

    public void setTConnectEnabled(boolean enabled) {
        // Must be called before the adapter is built in onCreateView to take effect.
        this.mTConnectEnabled = enabled;
    }

    public void setBuyAnonEnabled(boolean enabled) {
        // Must be called before onCreateView, which reads it once for visibility.
        this.mBuyAnonEnabled = enabled;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Delivers results that onActivityResult deferred while the fragment was not resumed, so
        // registration results are not lost.
        replayDeferredActivityResults();

        // Tracking
        TrackerRegistry.getTracker().trackPageEvent(
                (Activity) getContext()
                , getString(R.string.tickeos_tracking_view_login));
    }

    @Override
    public void onDetach() {
        // Unregisters the adapter and drops it, so a later attach builds a new adapter and queries
        // the server table again.
        if (mTConnectAdapter != null) {
            TickeosLibraryInternal.removeResourceListener(mTConnectAdapter);
            mTConnectAdapter = null;
        }
        super.onDetach();
    }

    /**
     * Subclass hook called only on a successful login, after onPostLogin has already re-enabled
     * the form and cleared the progress bar.
     */
    public abstract void onLoginSuccessfull(boolean stayLoggedIn);

    public void onWrongAuth(HttpResponseStatus statusCode) {
        // Ends any session that is still valid, so a rejected login never leaves an old user
        // logged in.
        if (SessionManager.isSessionValid(mActivity)) {
            SessionManager.logout(mActivity);
        }

        // The dialog and error tracking happen only while resumed with an activity; otherwise the
        // failure passes silently apart from the logout.
        if (isResumed() && getActivity() != null) {
            final Dialog errorDialog = ErrorDialogs.buildErrorDialog(getActivity(), statusCode).create();
            errorDialog.show();
            final CharSequence errorMessage = ErrorDialogs.getErrorMessage(getActivity(), statusCode, null);
            TrackerRegistry.getTracker().trackErrorEvent("global", errorMessage.toString());
        }
    }

    /**
     * Subclass hook for the buy-without-registration button, called right after onPreLogin has
     * disabled the form.
     */
    public abstract void doAnonymousPurchase();

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Fields are saved only while the fragment is visible, and trimmed;
        // restoreTextViewInstanceState reads the same keys.
        if (isVisible()) {
            outState.putString(KEY_USERNAME, mEditTextUsername.getText().toString().trim());
            outState.putString(KEY_PASSWORD, mEditTextPassword.getText().toString().trim());
        }
    }

    public void saveCheckboxState(boolean stayLoggedIn) {
        // The flag is stored as the text "true" or "false" under the same key that onCreateView
        // reads back to preset the checkbox.
        final String loginValue = String.valueOf(stayLoggedIn);
        MobileShopPrefs.saveEncryptedString(getActivity(), MobileShopPrefKey.CHECKBOX_LOGIN, loginValue);
    }

    /**
     * Both fields are always checked, so when both are empty both show an error at once. Callers
     * trim first, so whitespace-only input counts as empty.
     */
    private boolean isUsernameAndPasswordValid(String username, String password) {
        boolean valid = true;

        if ((username == null) || (username.length() == 0)) {
            valid = false;
            mEditTextUsername.setError(mActivity.getResources().getString(R.string.field_required));
        }
        if ((password == null) || (password.length() == 0)) {
            // The visibility toggle is turned off while the error shows; the password TextWatcher
            // turns it back on at the next edit.
            mTextInputLayoutPassword.setPasswordVisibilityToggleEnabled(false);
            mEditTextPassword.setError(mActivity.getResources().getString(R.string.field_required));
            valid = false;
        }

        return valid;
    }

    /**
     * Only mEditTextUsername is checked for null; once it exists, the other controls here are used
     * directly, except the login button and the server list.
     */
    public void setViewEnabled(boolean enabled) {
        mViewEnabled = enabled;
        if (mEditTextUsername != null) {
            mEditTextUsername.setEnabled(enabled && mAllowNameChange);
            mEditTextPassword.setEnabled(enabled);
            mCheckboxStayLoggedIn.setEnabled(enabled);
            if (mButtonLogin != null) {
                mButtonLogin.setEnabled(enabled);
            }
            mButtonRegister.setEnabled(enabled);
            mButtonPasswordForgot.setEnabled(enabled);
            mButtonBuyAnon.setEnabled(enabled);
            if (mTConnectRecyclerView != null) {
                mTConnectRecyclerView.setEnabled(enabled);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reapplies the stored flag, so a form disabled before its view was recreated, for example
        // during a running login, stays disabled.
        setViewEnabled(mViewEnabled);
    }

    public void executeLoginRequest(final String username, String password, final boolean stayLoggedIn) {
        final LoginRequest loginRequest = new LoginRequest(username, password);
        // The model LoginRequest holds the credentials; the request class of the same name builds
        // the POST request from it.
        final TickeosPostRequest request = de.rendavia.mticket.request.login.LoginRequest.createLogin(getContext(), loginRequest);
        request.setAuthRetry(mDoAutoLogout);

        // Each of the three outcomes below calls onPostLogin, so the form is re-enabled whatever
        // happens.
        final LoginCallback loginCallback = new LoginCallback() {
            @Override
            public void onUnauthorized() {
                LogCat.w(TAG, "onUserAuthentificationWrong");
                HapticFeedbackHandler.performErrorHaptic(BaseLoginFragment.this.getView());
                BaseLoginFragment.this.onPostLogin();
                // A fixed 401 status is built so onWrongAuth shows the same dialog as any
                // unauthorized response.
                BaseLoginFragment.this.onWrongAuth(new HttpResponseStatus(401));
            }
        };
        final ErrorListener errorListener = new ErrorListener() {
            @Override
            public void onError(HttpResponseStatus status) {
                LogCat.w(TAG, "onErrorOccured status=" + status);
                // On a 403 the entered username is still saved to the session, so it is prefilled
                // by setUserName next time.
                if (status.getStatusCode() == 403) {
                    SessionManager.setUsername(BaseLoginFragment.this.getContext(), username);
                }
                BaseLoginFragment.this.onPostLogin();
                // The dialog is shown only while resumed, and the error is tracked only when the
                // dialog is shown.
                if (BaseLoginFragment.this.isResumed()) {
                    ErrorDialogs.buildErrorDialog(BaseLoginFragment.this.getActivity(), status).show();
                    TrackerRegistry.getTracker().trackErrorEvent("global",
                            ErrorDialogs.getErrorMessage(BaseLoginFragment.this.getActivity(), status, null).toString());
                }
            }
        };
        new de.rendavia.mticket.request.HttpRequestTask<Object>(loginCallback, errorListener) {
            @Override
            public void onSuccess(Object result) {
                // The task result is cast directly to LoginResponse, so the request must produce
                // that type.
                final LoginResponse response = (LoginResponse) result;
                LogCat.v(TAG, "handleLoginResponse response=" + response);
                // Stores the session with the username as typed, the authorization types from the
                // response and the stay-logged-in choice.
                SessionManager.loginAuthorization(BaseLoginFragment.this.getContext(), username, response.getAuthorizationTypes(), stayLoggedIn);
                if (BackendRegistry.getActiveBackend().shouldSetLoginFlag()) {
                    SessionManager.setDynamicContentRequired(BaseLoginFragment.this.getActivity(), true);
                }
                BaseLoginFragment.this.onPostLogin();
                // onPostLogin runs first, so the subclass gets a re-enabled form with no progress
                // bar showing.
                BaseLoginFragment.this.onLoginSuccessfull(stayLoggedIn);
            }
        }.execute(request);
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Accepts the custom action, IME DONE, or an Enter key-down; an Enter key-up or another
        // action returns false and is left to the default handling.
        if (actionId == IME_ACTION_ID_CUSTOM
                || actionId == EditorInfo.IME_ACTION_DONE
                || ((keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN
                && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
            // Login is started only when the button is enabled, so Enter during a running login
            // does nothing; the event is still consumed.
            if (mButtonLogin.isEnabled()) {
                onClick(mButtonLogin);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        LogCat.w(TAG, "onClick");
        final int viewId = view.getId();
        // The PayPal id shares the login path, so a subclass view with that id logs in the same
        // way as the login button.
        if (viewId == R.id.btn_login || viewId == BUTTON_ID_PAYPAL) {
            onClickLogin();
        } else if (viewId == R.id.btn_forgot_password) {
            if (mTrackForgotPasswordButton != null) {
                TrackerRegistry.getTracker().trackButtonEvent(mTrackForgotPasswordButton);
            } else {
                TrackerRegistry.getTracker().trackButtonEvent(
                        getString(R.string.tickeos_tracking_login_button_forgot_password));
            }
            // The backend decides between a web flow and a native dialog that is prefilled with
            // the typed username.
            if (BackendRegistry.getActiveBackend().isWebPasswordResetEnabled()) {
                // use a browser to set a password
                onForgotPasswordWebview();
            } else {
                // request a new password from server
                final String username = mEditTextUsername.getText().toString().trim();
                onForgotPasswordNative(username);
            }
        } else if (viewId == R.id.btn_register) {
            TrackerRegistry.getTracker().trackButtonEvent(
                    getString(R.string.tickeos_tracking_login_button_sign_up));

            // Hides the keyboard using the clicked view's window token before opening
            // registration.
            final InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            showRegisterFragment();
        } else if (viewId == R.id.btn_buy_unregistered) {
            // Disables the form first, so the subclass purchase cannot be started twice.
            onPreLogin();
            doAnonymousPurchase();
        }
    }

    /**
     * Reads and trims both fields and takes the checkbox state, then hands them to onLogin for
     * validation.
     */
    public void onClickLogin() {
        if (mTrackLoginButton != null) {
            TrackerRegistry.getTracker().trackButtonEvent(mTrackLoginButton);
        } else {
            TrackerRegistry.getTracker().trackButtonEvent(
                    getString(R.string.tickeos_tracking_login_button_login));
        }
        //get the login from fields
        final String username = mEditTextUsername.getText().toString().trim();
        final String password = mEditTextPassword.getText().toString().trim();
        final boolean stayLoggedIn = mCheckboxStayLoggedIn.isChecked();

        onLogin(username, password, stayLoggedIn);
    }

    /**
     * Function that should be called to login the user
     *
     * @param username     cutomer's username
     * @param password     customer's password
     * @param stayLoggedin should the customer stay logged in
     */
    public void onLogin(String username, String password, boolean stayLoggedin) {
        // Nothing happens when validation fails; the field errors are the only feedback.
        if (isUsernameAndPasswordValid(username, password)) {
            setViewEnabled(false);
            updateProgressBar(true, "");
            // The checkbox choice is saved before the request, so it is kept even if the login
            // fails.
            saveCheckboxState(stayLoggedin);

            hideVirtualKeyboard();

            // Runs last, after the form is disabled, so no input can change while the request is
            // in flight.
            executeLoginRequest(username, password, stayLoggedin);
        }
    }

    /**
     * The password link is centred only when there is a register button to hide.
     */
    public void hideRegisterButtons() {
        if (mButtonRegister != null) {
            mButtonRegister.setVisibility(View.GONE);
            if (mButtonPasswordForgot != null) {
                mButtonPasswordForgot.setGravity(Gravity.CENTER);
            }
        }
    }

    public void hideVirtualKeyboard() {
        // Moving focus to the login button takes it off the password field before the keyboard is
        // closed.
        mButtonLogin.requestFocus();
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditTextPassword.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Does the same as the register branch of onClick: tracks the sign-up, hides the keyboard and
     * opens registration.
     */
    private void showRegistrationFragment(View view) {
        TrackerRegistry.getTracker().trackButtonEvent(
                getString(R.string.tickeos_tracking_login_button_sign_up));

        final InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        showRegisterFragment();
    }

    private void showRegisterFragment() {
        // Web registration opens a browser interaction; otherwise the native customer form opens
        // with this fragment as its target.
        if (BackendRegistry.getActiveBackend().isWebRegistrationEnabled()) {
            final String headline = getString(R.string.headline_register);
            // The done URI is resolved against the registration URI and passed as the URL that
            // marks the end of the browser flow.
            String urlRegister = RegistrationDoneUrlParser.buildAbsoluteUrl(
                    BackendRegistry.getActiveBackend().getRegistrationUri(),
                    BackendRegistry.getActiveBackend().getRegistrationDoneUri()
            );
            final Fragment fragment = new BrowserInteractionFragment(
                    BackendRegistry.getActiveBackend().getRegistrationUri(),
                    urlRegister,
                    "",
                    headline,
                    false,
                    false,
                    getString(R.string.tickeos_tracking_view_browser_register)
            );
            getEosFragmentManager().showFragment(
                    fragment
                    , null
                    , 0
                    , null
                    , true
                    , "BrowserInteractionFragment"
                    , -1
            );
        } else {
            final Fragment fragment = new CustomerDataFragment();
            // The target fragment makes the form's result come back to onActivityResult with
            // REQUEST_REGISTRATION, which then logs in with the new credentials.
            fragment.setTargetFragment(this, REQUEST_REGISTRATION);
            getEosFragmentManager().showFragment(
                    fragment
                    , null
                    , 0
                    , null
                    , true
                    , "CustomerDataFragment"
                    , -1
            );
        }
    }

    public void onForgotPasswordWebview() {
        String authURI = BackendRegistry.getActiveBackend().getPasswordResetUri();
        String doneURI = BackendRegistry.getActiveBackend().getPasswordResetDoneUri();
        String headline = getString(R.string.login_btn_forgot_password_underline);
        // Opens the backend's reset page with its done URI and the forgot-password headline; no
        // callback is set here.
        BrowserInteractionFragment interaction = new BrowserInteractionFragment(authURI, doneURI, null, headline, false);
        getEosFragmentManager().showFragment(
                interaction
                , null
                , 0
                , null
                , true
                , "BrowserInteractionFragment"
                , -1
        );
    }

    public void onForgotPasswordNative(String prefillUsername) {
        //show dialog
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_forgot_password, null);
        final EditText usernameField = view.findViewById(R.id.forgotpassword_username);
        // The username is prefilled only when it is non-empty, and the cursor is placed after it.
        if (usernameField != null && prefillUsername != null && prefillUsername.length() >= 1) {
            usernameField.setText(prefillUsername);
            usernameField.setSelection(prefillUsername.length());
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.dialog_password_reset_title);
        builder.setView(view);
        builder.setPositiveButton(R.string.dialog_set, null);
        builder.setNegativeButton(R.string.dialog_cancel, null);
        // The positive button gets its real listener only after show(), because AlertDialog
        // returns its buttons only once the dialog is shown.
        final AlertDialog dialog = builder.show();

        //override the positive button behaviour not to close on click
        Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // Replacing the listener keeps the dialog open on empty input, so the required-field error
        // can be shown in place.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (usernameField != null) {
                    final String username = usernameField.getText().toString();

                    // The username is not trimmed here, so whitespace alone passes this check.
                    if (username.length() > 0) {
                        dialog.dismiss();
                        executeForgotPasswordRequest(username);
                    } else {
                        usernameField.setError(getString(R.string.field_required));
                    }
                }
            }
        });

        EosViewUtils.moveCursorToEnd(usernameField);
    }

    private void executeForgotPasswordRequest(String username) {
        // The window flag is set before the request and cleared in onResponse and in
        // onSessionExpired, together with the progress bar.
        WindowFlagHelper.setWindowFlag(getActivity());
        updateProgressBar(true, getString(R.string.dialog_password_reset));

        final PasswordResetRequest request = new PasswordResetRequest(mActivity, username);

        final HttpRequestTask<PasswordMessage> task = new HttpRequestTask<>(new HttpRequestTask.Callback<PasswordMessage>() {
            @Override
            public void onResponse(ApiResponse<PasswordMessage> response) {
                updateProgressBar(false, "");
                WindowFlagHelper.clearWindowFlag(getActivity());
                // A missing response or a body without a message is only logged; the user sees the
                // progress bar disappear and nothing else.
                if (null != response) {
                    if ((null != response.body) && response.body.hasMessage()) {
                        showForgotPasswordMessageDialog(response.body.getMessage());
                    } else {
                        LogCat.e(TAG, "Password reset response has no message");
                    }
                } else {
                    LogCat.e(TAG, "Password reset response is null");
                }
            }

            @Override
            public void onSessionExpired() {
                updateProgressBar(false, "");
                WindowFlagHelper.clearWindowFlag(getActivity());
            }
        });
        // The task is run through a static helper that just executes it.
        executeRequest(task, request);
    }

    private static void executeRequest(HttpRequestTask<PasswordMessage> task, PasswordResetRequest request) {
        task.execute(request);
    }

    private void showForgotPasswordMessageDialog(String message) {
        // Shows the server's message in a dialog whose only button closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.dialog_set, null);
        builder.show();
    }

    private void restoreTextViewInstanceState(Bundle savedInstanceState) {
        final String username = savedInstanceState.getString(KEY_USERNAME);
        final String password = savedInstanceState.getString(KEY_PASSWORD);

        // Each field is restored only when its key is present, and the cursor is moved to the end
        // of the text.
        if (username != null) {
            mEditTextUsername.setText(username);
            mEditTextUsername.setSelection(username.length());
        }

        if (password != null) {
            mEditTextPassword.setText(password);
            mEditTextPassword.setSelection(password.length());
        }
    }

    private void setUserName() {
        try {
            // Without a stored username the field is cleared instead of keeping what was typed
            // before.
            mEditTextUsername.setText(SessionManager.getUsername(mActivity));
        } catch (NoUsernameException nue) {
            mEditTextUsername.setText("");
        }
    }

    /**
     * Overrides the default login tracking event
     *
     * @param _trackLoginButton the codeblock of the button clicked
     */
    public void setTrackLoginButton(String _trackLoginButton) {
        // Read by onClickLogin each time; pass null to go back to the default name.
        mTrackLoginButton = _trackLoginButton;
    }

    /**
     * Overrides the default forget password tracking event
     *
     * @param _trackForgotPasswordButton the codeblock of the button clicked
     */
    public void setTrackForgotPasswordButton(String _trackForgotPasswordButton) {
        // Read by onClick for the forgot-password button; null means the default name.
        mTrackForgotPasswordButton = _trackForgotPasswordButton;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results that arrive while not resumed are stored and replayed in onResume, because the
        // login that follows needs a live UI.
        if (!isResumed()) {
            deferActivityResult(requestCode, resultCode, intent);
            return;
        }

        switch (requestCode) {
            case REQUEST_REGISTRATION:
                if (resultCode == Activity.RESULT_OK) {
                    final String username = intent.getStringExtra("customerUsername");
                    final String password = intent.getStringExtra("customerPassword");

                    // isGraphic needs at least one printable, non-whitespace character, so empty
                    // or blank credentials from the form are ignored.
                    if (username != null && TextUtils.isGraphic(username) &&
                            password != null && TextUtils.isGraphic(password)) {
                        // Logs in directly with stay-logged-in on, without field validation, the
                        // progress bar or disabling the form that onLogin would do.
                        executeLoginRequest(username, password, true);
                    }
                }
                break;
            default:
                // Other codes, including REQUEST_TCONNECT, are handled by the superclass.
                super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Launches TConnectBrowserFragment with the given server configuration data.
     *
     * @param serverConfig configuration data of the t-connect server for login
     */
    public void startTConnectFragment(ServerConfig serverConfig) {
        final String headline = getString(R.string.headline_login);
        // The browser fragment gets this fragment as target with REQUEST_TCONNECT, so its result
        // goes to onActivityResult and on to the superclass.
        final Fragment f = new TConnectBrowserFragment(serverConfig, headline);
        f.setTargetFragment(this, REQUEST_TCONNECT);
        startFragment(f, null);
    }

    @Override
    public void onTConnectServerClick(ServerConfig serverConfig) {
        // Called by the adapter when a server row is tapped, and opens the browser login for that
        // server.
        startTConnectFragment(serverConfig);
    }
}
