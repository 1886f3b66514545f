/*
 * Base class for fragments hosted by a TickeosActivity. It gives each field-started activity a
 * request code so the result goes back to that field, and runs the contact-pick flow, including
 * the READ_CONTACTS request and the settings fallback. It also queues activity results for later
 * replay and pops to the root fragment on resume when the login changed while paused. onAttach
 * stores the host activity, which most methods use, so they must run after attach. Field requests,
 * a pending contact Intent and deferred results are saved in onSaveInstanceState and restored in
 * onCreate.
 */
package de.rendavia.mticket;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;


import de.rendavia.mticket.buyticket.product.ExternalProductFragment;
import de.rendavia.mticket.buyticket.product.PermissionSettings;
import de.rendavia.mticket.buyticket.product.ProductFragment;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.exception.NoUsernameException;
import de.rendavia.mticket.fragment.web.tconnect.TConnectBrowserFragment;
import de.rendavia.mticket.model.tconnect.ServerConfig;
import de.rendavia.mticket.request.ErrorListener;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.rendavia.mticket.session.MobileShopAuthType;
import de.rendavia.mticket.session.SessionManager;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.MobileShopPrefs;
import de.rendavia.mticket.tracking.TrackerRegistry;
import de.rendavia.mticket.view.FieldIdentifier;
import de.rendavia.mticket.view.NavigationHelper;
import de.rendavia.mticket.view.viewtypes.ViewType;
import de.tickeos.mobile.android.R;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

public abstract class BaseFragment extends Fragment implements TConnectServerListener, ErrorListener {

    /**
     * Request code that startFragment gives a started fragment that has no target yet.
     */
    public static final int DEFAULT_REQUEST_CODE             = 0;
    /**
     * Argument key whose Parcelable deliverResult copies into the result Intent under the same
     * key.
     */
    public static final String ARG_FIELD                     = BaseFragment.class.getName() + ".FIELD";
    /**
     * The class-name prefix keeps these saved-state keys apart from keys that subclasses put in
     * the same Bundle.
     */
    private static final String KEY_FIELD_REQUESTS           = BaseFragment.class.getName() + ".FIELD_REQUESTS";
    private static final String KEY_ACTIVITY_RESULTS         = BaseFragment.class.getName() + ".ACTIVITY_RESULTS";
    private static final String KEY_CONTACTS_RESULT          = BaseFragment.class.getName() + ".CONTACTS_RESULT";
    /**
     * Argument key whose Parcelable deliverResult forwards to the target fragment unchanged.
     */
    public static final String EXTRA_EXTRAS                  = BaseFragment.class.getName() + ".EXTRAS";

    private static final String TAG                          = "BaseFragment";

    /**
     * Base of field request codes: mapRequest returns 8192 plus the list index, so the first field
     * gets 8192 and the third 8194. This keeps them well above the fixed codes 20 to 23 in the
     * onActivityResult switch.
     */
    private static final int REQUEST_FIRST_FIELD             = 8192;
    public static final int REQUEST_FIRST_SUB                = 24;

    /**
     * Fixed codes for the contact picker and permission flows, matched in onActivityResult and
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CONTACT_PICKER          = 20;
    private static final int REQUEST_PERM_READ_CONTACTS      = 21;
    private static final int REQUEST_BUNDLED_PERMISSIONS     = 22;
    private static final int REQUEST_PERMISSION_SETTINGS     = 23;

    /**
     * Last error dialog from onError; checked so a second error does not stack another dialog over
     * a visible one.
     */
    private AlertDialog mDialog;
    /**
     * Cancelled in onStop when set.
     */
    private Timer mTimer;

    /**
     * Snapshot from onPause, used with the two fields below by checkAuthChanged; -1 means no pause
     * has happened yet, so the user-change test is skipped.
     */
    private long mLastLoginTime                     = -1;
    private String mLastUserName                    = null;
    private MobileShopAuthType mLastAuthType;
    /**
     * Created lazily; a request's position in this list is its offset from REQUEST_FIRST_FIELD, so
     * entries are never removed or reordered.
     */
    private ArrayList<FieldRequest> mFieldRequests  = null;
    /**
     * FIFO queue filled by deferActivityResult and drained by replayDeferredActivityResults.
     */
    private ArrayDeque<ActivityResult> mDeferredActivityResults     = null;
    /**
     * Permissions gathered by notifyFieldPermissionRequired and requested as one batch by
     * requestRequiredPermissionsNow.
     */
    private ArrayList<String> mRequiredPermissions  = null;

    /**
     * Contact-pick result held while READ_CONTACTS is requested or the settings screen is open;
     * set to null once handled or declined.
     */
    private Intent mContactsResult;

    public RelativeLayout mProgressbarHorizontal;
    public TextView mProgressbarText;

    /**
     * Set in onAttach; null before that.
     */
    public TickeosActivity mActivity;

    /**
     * Last started server loader, cancelled before a new one starts.
     */
    private AsyncTask<?, ?, ?> mTConnectServerDBTask;

    /**
     * Returns true when READ_CONTACTS is granted. Otherwise it stores the pick Intent and requests
     * the permission; onRequestPermissionsResult later handles the stored Intent, so the caller
     * must not handle it itself when false comes back.
     */
    private boolean checkContactsPermission(Intent paramIntent) {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            mContactsResult = paramIntent;

            String[] contact = new String[]{Manifest.permission.READ_CONTACTS};
            requestPermissions(contact, REQUEST_PERM_READ_CONTACTS);
            return false;
        }

        return true;
    }

    /**
     * Loads the picked contact's data. An empty map is treated as a missing authorization: an
     * error dialog is shown, an error event is tracked and onContactDataReceived is not called.
     */
    private void handleContactsResult(Intent data) {
        ContactDataLoader contactDataLoader =
                new ContactDataLoader(data.getData(), getActivity());
        HashMap<String, String> contactData = contactDataLoader.loadContactData();

        if (contactData.isEmpty()) {
            ErrorDialogs.createBuilder(getActivity()).setMessage(R.string.error_read_contacts_no_authorization).show();
            TrackerRegistry.getTracker().trackErrorEvent("global", getString(R.string.error_read_contacts_no_authorization));
            return;
        }
        onContactDataReceived(contactData);
    }

    /**
     * Methods to let the Loading-Animation run at the top of the screen
     */
    private void progressbarAnimation() {
        // Ending running transitions first keeps a second update from being layered over one still
        // in progress. The parts run together: ending ends only started animators, and in sequence
        // the bounds change waited for the fade-out and left the views at their start bounds.
        TransitionManager.endTransitions((ViewGroup) mProgressbarHorizontal.getParent());
        TransitionManager.beginDelayedTransition((ViewGroup) mProgressbarHorizontal.getParent(), new AutoTransition().setOrdering(TransitionSet.ORDERING_TOGETHER));
    }

    /**
     * Returns true after popping to the root fragment in two cases, both only for fragments that
     * require authentication. The first is when no credentials are stored. The second is when a
     * customer login newer than the onPause snapshot was recorded for a different user name, with
     * neither the saved nor the current auth type anonymous. Example: paused as "a" at time T,
     * then a login stored with timestamp after T as "b", so it pops; the same user logging in
     * again does not.
     */
    public boolean checkAuthChanged() {
        if (isAuthenticationRequired()) {
            if (!SessionManager.hasCredentials(getActivity())) {
                LogCat.e(TAG, "checkAuthChanged: not authenticated, but Fragment requires auth (this == " + this + ")");
                mActivity.getEosFragmentManager().popToRoot();
                return true;
            }

            // Did the User log out/in in-between?
            MobileShopAuthType currentAuthType = SessionManager.getAuthType(getActivity());

            // If the name lookup fails, the name stays empty and is compared as such against the
            // saved name.
            String username = "";

            try {
                username =  SessionManager.getUsername(mActivity);
            } catch (NoUsernameException e) {
                LogCat.e(TAG, e.getMessage());
            }

            // No snapshot yet, so only the credentials check applies.
            if (mLastLoginTime > -1) {
                if ((mLastAuthType != MobileShopAuthType.ANONYMOUS) &&
                        (currentAuthType != null) && (currentAuthType != MobileShopAuthType.ANONYMOUS)) {
                    // A missing timestamp reads as -1 and never passes, because the snapshot time
                    // here is at least zero.
                    if (MobileShopPrefs.getLong(mActivity, MobileShopPrefKey.CUSTOMER_LOGIN_TIMESTAMP, -1) > mLastLoginTime) {
                        if (!username.equals(mLastUserName)) {
                            LogCat.e(TAG, "checkAuthChanged: user changed / relogin performed while Fragment was in background (this == " + this + ")");
                            mActivity.getEosFragmentManager().popToRoot();
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Defer an ActivityResult
     * @param requestCode the requestCode
     * @param resultCode the resultCode
     * @param data The data
     */
    public void deferActivityResult(int requestCode, int resultCode, Intent data) {
        if (mDeferredActivityResults == null) {
            mDeferredActivityResults = new ArrayDeque<>();
        }
        mDeferredActivityResults.add(new ActivityResult(requestCode, resultCode, data));
    }

    /**
     * deliverResult delivers the result to the target fragment
     */
    public void deliverResult(int resultCode, Intent data) {
        // Only logs a warning without a target. The ARG_FIELD and EXTRA_EXTRAS argument
        // parcelables are added to the Intent, and one is created only when something must be
        // added, so data can still be null at the call.
        if (getTargetFragment() != null) {

            // Parcelable field
            Parcelable parcelable = null;
            if (this.getArguments() != null) {
                parcelable = this.getArguments().getParcelable(ARG_FIELD);
            }

            if (parcelable != null) {
                //If data is null, initialize the Intent to wrap the Parcelable
                if (data == null) {
                    data = new Intent();
                }
                data.putExtra(ARG_FIELD, parcelable);
            }

            // Pass Extras to other fragment
            parcelable = null;
            if (this.getArguments() != null) {
                parcelable = this.getArguments().getParcelable(EXTRA_EXTRAS);
            }

            if (parcelable != null) {
                //If data is null, initialize the Intent to wrap the Parcelable
                if (data == null) {
                    data = new Intent();
                }
                data.putExtra(EXTRA_EXTRAS, parcelable);
            }

            // Calls the target directly and at once, with the request code given by
            // setTargetFragment.
            getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, data);

        } else {
            LogCat.w(TAG, "deliverResult: target fragment is not set");
        }
    }

    /**
     * Needs mActivity, so it only works after onAttach.
     */
    public FragmentNavigator getEosFragmentManager() {
        return mActivity.getEosFragmentManager();
    }

    public NavigationHelper getNavigationController() {
        // Returns null before onAttach.
        if (mActivity == null) return null;

        return mActivity.getNavigationController();
    }

    public boolean hasArguments() {
        return (getArguments() != null);
    }

    /**
     * Returns the existing arguments or sets and returns a new empty Bundle; instantiateArguments
     * below does the same without returning it.
     */
    public Bundle initArguments() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
            setArguments(bundle);
        }

        return bundle;
    }

    public void instantiateArguments() {
        if (getArguments() == null) {
            setArguments(new Bundle());
        }
    }

    public abstract boolean isAuthenticationRequired();

    /**
     * Cancels any earlier loader with interruption, so only the latest one reports to
     * onTConnectServerLoaded; nothing starts while there is no Context. The loader gets the
     * application context.
     */
    public void loadTConnectServerFromDB() {
        if (mTConnectServerDBTask != null) {
            mTConnectServerDBTask.cancel(true);
        }

        if (getContext() != null) {
            mTConnectServerDBTask = new TConnectServerLoader(this, getContext().getApplicationContext()).execute();
        }
    }

    /**
     * indexOf uses FieldRequest.equals, so asking again for an equal identifier and code returns
     * the same request code. Example: with two entries stored, a new pair is appended at index 2
     * and maps to 8194.
     */
    public int mapRequest(FieldIdentifier ident, int code) {
        if (mFieldRequests == null) {
            mFieldRequests = new ArrayList<>();
        }

        FieldRequest fr = new FieldRequest(ident, code);
        int i = mFieldRequests.indexOf(fr);
        if (i < 0) {
            i = mFieldRequests.size();
            mFieldRequests.add(fr);
        }

        return REQUEST_FIRST_FIELD + i;
    }

    /**
     * Adds each permission once, whatever the number of calls.
     */
    public void notifyFieldPermissionRequired(String perm) {
        if (mRequiredPermissions == null) {
            mRequiredPermissions = new ArrayList<>();
        }

        if (!mRequiredPermissions.contains(perm)) {
            mRequiredPermissions.add(perm);
        }
    }

    /**
     * Routes the contact codes to the contact flow. Every other code goes either to
     * onFieldActivityResult, when it falls in the field request range, or to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // CONTACT PERMISSIONS
        switch (requestCode) {
            case REQUEST_CONTACT_PICKER:
                // A cancelled pick is dropped; without permission the Intent waits in
                // mContactsResult.
                if (resultCode == Activity.RESULT_OK) {
                    if (checkContactsPermission(data)) {
                        handleContactsResult(data);
                    }
                }
                break;

            // Back from the app settings screen: the stored pick is cleared before use so it is
            // handled at most once, and it is dropped if permission is still missing.
            case REQUEST_PERMISSION_SETTINGS:
                if (mContactsResult != null) {
                    Intent pickContact = mContactsResult;
                    mContactsResult = null;
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS)
                            == PackageManager.PERMISSION_GRANTED) {
                        handleContactsResult(pickContact);
                    }
                }
                break;

            default:
                // FIELDS
                int index = requestCode - REQUEST_FIRST_FIELD;
                int count = (mFieldRequests == null) ? 0 : mFieldRequests.size();
                if ((index >= 0) && (index < count) && (mFieldRequests != null)) {
                    FieldRequest fr = mFieldRequests.get(index);

                    onFieldActivityResult(fr.getIdent(), fr.getCode(), resultCode, data);
                } else {
                    super.onActivityResult(requestCode, resultCode, data);
                }
                break;
        }
    }

    /**
     * Throws for any host that is not a TickeosActivity, since the methods here call its fragment
     * navigator and navigation controller.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof TickeosActivity) {
            mActivity = (TickeosActivity) context;
        } else {
            throw new RuntimeException("Activity must be of Type TickeosActivity");
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each value may come back null when nothing was saved under its key.
        if (savedInstanceState != null) {
            mContactsResult = savedInstanceState.getParcelable(KEY_CONTACTS_RESULT);
            mFieldRequests = savedInstanceState.getParcelableArrayList(KEY_FIELD_REQUESTS);

            Parcelable[] parcels = savedInstanceState.getParcelableArray(KEY_ACTIVITY_RESULTS);
            if ((parcels != null) && (parcels.length > 0)) {
                mDeferredActivityResults = new ArrayDeque<>();
                for (Parcelable p : parcels) {
                    // Restores the queue in the order onSaveInstanceState stored it.
                    mDeferredActivityResults.add((ActivityResult) p);
                }
            }
        }
    }

    /**
     * Re-enables the primary button, stops the loading state of a visible product fragment found
     * by the tag "ProductFragment", and shows and tracks an error dialog.
     */
    @Override
    public void onError(HttpResponseStatus responseStatus) {
        //Re-enable the next Button
        getNavigationController().setPrimaryButtonEnabled(true);

        // Check that Loading is done
        if (getEosFragmentManager() != null) {
            Fragment fragment = getEosFragmentManager().findFragmentByTag("ProductFragment");
            if (fragment != null && fragment.isVisible()) {
                if (fragment instanceof ProductFragment) {
                    ((ProductFragment) fragment).setLoading(false);
                } else if (fragment instanceof ExternalProductFragment) {
                    ((ExternalProductFragment) fragment).setLoading(false);
                }
            }
        }

        // A new dialog is shown and tracked only when none from this fragment is showing.
        if ((mDialog == null) || !mDialog.isShowing()) {
            if (getContext() != null) {
                mDialog = ErrorDialogs.buildErrorDialog(getContext(), responseStatus).show();
                TrackerRegistry.getTracker().trackErrorEvent("global", ErrorDialogs.getErrorMessage(getContext(), responseStatus, null).toString());
            }
        }
    }

    /**
     * Default handler for field results; subclasses override it to act on the identifier and code
     * passed to mapRequest.
     */
    public void onFieldActivityResult(FieldIdentifier ident, int code, int resultCode, Intent data) {
        LogCat.w(TAG, "onFieldActivityResult: unhandled result: ident=" + ident + " code=" + code);
    }

    /**
     * Records time, user name and auth type for checkAuthChanged on the next resume.
     */
    @Override
    public void onPause() {
        mLastLoginTime = System.currentTimeMillis();

        try {
            // On failure the previous name is kept.
            mLastUserName = SessionManager.getUsername(getContext());
        } catch (NoUsernameException e) {
            LogCat.e(TAG, e.getMessage());
        }
        mLastAuthType = SessionManager.getAuthType(getContext());
        super.onPause();
    }

    /**
     * Only READ_CONTACTS is handled here. When it is granted, the stored pick is processed.
     * Otherwise a dialog offers the settings screen: cancelling or the negative button drops the
     * pick, while the positive button keeps it for the REQUEST_PERMISSION_SETTINGS branch of
     * onActivityResult. The superclass is always called afterwards.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {
            case REQUEST_PERM_READ_CONTACTS:
                // An empty result array, as for an interrupted request, counts as denied.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    if (mContactsResult != null) {
                        Intent pickContact = mContactsResult;
                        mContactsResult = null;
                        handleContactsResult(pickContact);
                    }
                } else {
                    new AlertDialog.Builder(getContext()).setTitle(R.string.tickeos_title_need_permission_contacts)
                            .setMessage(R.string.tickeos_msg_permission_required_fillwithcontactdata)
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialogInterface) {
                                    mContactsResult = null;
                                }
                            })
                            .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mContactsResult = null;
                                }
                            })
                            .setPositiveButton(R.string.dialog_settings, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // mContactsResult is left set here so the settings result can
                                    // retry it.
                                    startActivityForResult(PermissionSettings.createSettingsIntent(getContext()), REQUEST_PERMISSION_SETTINGS);
                                }
                            })
                            .show();
                }
                break;
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The return value is ignored; checkAuthChanged has already popped to root when it returns
     * true.
     */
    @Override
    public void onResume() {
        super.onResume();

        // check whether the authentication state changed while in background
        checkAuthChanged();
    }

    /**
     * Deferred results are stored only when there are any, which matches onCreate building the
     * queue only from a non-empty array.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelableArrayList(KEY_FIELD_REQUESTS, mFieldRequests);
        outState.putParcelable(KEY_CONTACTS_RESULT, mContactsResult);

        if ((mDeferredActivityResults != null) && (mDeferredActivityResults.size() > 0)) {
            ActivityResult[] results = mDeferredActivityResults.toArray(new ActivityResult[mDeferredActivityResults.size()]);
            outState.putParcelableArray(KEY_ACTIVITY_RESULTS, results);
        }
    }

    /**
     * Runs on every start, so subclasses overriding setupNavigation restyle the navigation each
     * time.
     */
    @Override
    public void onStart() {
        super.onStart();
        setupNavigation();
    }

    /**
     * The timer is stopped whenever the fragment stops.
     */
    @Override
    public void onStop() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onStop();
    }

    /**
     * Only the first server config is used. It opens the browser fragment with this fragment as
     * target, request code 31 and tag "LoginFragment". An empty list shows an info dialog and
     * tracks an error instead.
     */
    @Override
    public void onTConnectServerLoaded(List<ServerConfig> tServers) {
        FragmentNavigator fragMgr = getEosFragmentManager();
        Context context = mActivity;

        if (tServers.size() > 0) {
            String login = context.getString(R.string.headline_login);
            ServerConfig serverConfig = tServers.get(0);
            TConnectBrowserFragment f = new TConnectBrowserFragment(serverConfig, login);

            f.setTargetFragment(this, 31);

            fragMgr.commitFragment(f, null, 0, null, true, "LoginFragment", -1);
        } else {
            // no login method for this authtype
            InfoDialogs.createInfoDialog(context)
                    .setTitle(R.string.error_no_login_method_available_title)
                    .setMessage(R.string.error_no_login_method_available)
                    .setNeutralButton(R.string.dialog_set, null)
                    .show();
            TrackerRegistry.getTracker().trackErrorEvent("global", context.getString(R.string.error_no_login_method_available));
        }
    }

    /**
     * Removes the deferred Results
     */
    public void purgeDeferredActivityResults() {
        if (mDeferredActivityResults != null) {
            mDeferredActivityResults = null;
        }
    }

    /**
     * The count is fixed before the loop, so results deferred again during replay stay queued for
     * a later replay instead of looping forever; the warning reports them.
     */
    public void replayDeferredActivityResults() {
        if (mDeferredActivityResults != null) {
            int count = mDeferredActivityResults.size();
            while (count > 0) {
                ActivityResult a = mDeferredActivityResults.remove();

                onActivityResult(a.getRequestCode(), a.getResultCode(), a.getData());

                count--;
            }

            if (mDeferredActivityResults.size() > 0) {
                LogCat.w(TAG, "replayDeferredActivityResults: results were deferred while replay");
            }
        }
    }

    /**
     * Asks once for the whole batch with REQUEST_BUNDLED_PERMISSIONS. The list is cleared before
     * the request, so permissions noted while it is pending start a new batch.
     */
    public void requestRequiredPermissionsNow() {
        if ((mRequiredPermissions != null) && (mRequiredPermissions.size() > 0)) {
            String[] perm = mRequiredPermissions.toArray(new String[mRequiredPermissions.size()]);
            mRequiredPermissions.clear();

            requestPermissions(perm, REQUEST_BUNDLED_PERMISSIONS);
        }
    }

    /**
     * Called from onStart; subclasses can override it to set up their own navigation.
     */
    public void setupNavigation() {
        getNavigationController().showDivider();
        getNavigationController().enableElevation();
    }

    /**
     * Starts the system contact picker; when no app handles ACTION_PICK, a toast replaces the
     * crash.
     */
    public void showContactPicker() {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);

        try {
            startActivityForResult(intent, REQUEST_CONTACT_PICKER);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), R.string.tickeos_no_such_activity, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Maps the field and code to a request code, so the result returns through
     * onFieldActivityResult.
     */
    public void startActivityForResult(Intent intent, FieldIdentifier fi, int code) {
        startActivityForResult(intent, mapRequest(fi, code));
    }

    /**
     * Keeps any target already set. Otherwise the result comes back with code 0, which in this
     * class's onActivityResult falls to the default branch and, being below 8192, reaches the
     * superclass.
     */
    public void startFragment(Fragment fragment, String tag) {
        if (fragment.getTargetFragment() == null) {
            fragment.setTargetFragment(this, DEFAULT_REQUEST_CODE);
        }

        mActivity.getEosFragmentManager().commitFragment(fragment, null, 0, null, true, tag, -1);
    }

    /**
     * Both updates are posted to the views' own queues, so callers need not be on the UI thread;
     * each view is updated only if it is set.
     */
    public void updateProgressBar(final boolean visible, final String text) {
        if (mProgressbarText != null) {
            mProgressbarText.post(new Runnable() {
                @Override
                public void run() {
                    // Text with no visible character, such as "   ", hides the label the same way
                    // null does.
                    if (text == null || !TextUtils.isGraphic(text)) {
                        mProgressbarText.setVisibility(View.GONE);
                    } else {
                        mProgressbarText.setText(text);
                        mProgressbarText.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        if (mProgressbarHorizontal != null) {
            mProgressbarHorizontal.post(new Runnable() {
                @Override
                public void run() {
                    // The transition starts before the visibility change so that the change is
                    // animated.
                    progressbarAnimation();

                    if (visible) {
                        mProgressbarHorizontal.setVisibility(View.VISIBLE);
                    } else {
                        mProgressbarHorizontal.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * This method is called when the user selects a contact in the Contacts List.
     *
     * @param contactData map with the selected contact's data
     */
    public void onContactDataReceived(HashMap<String, String> contactData) {
        // override me
    }

    /**
     * Empty hook for subclasses that react to field actions.
     */
    public void performFieldAction(String action, ViewType sender) {
    }

}
