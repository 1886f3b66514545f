/*
 * Reuses the login screen as a password re-entry step that reports back to a caller. It strips the
 * login view down to the credentials form with one inline confirm button, keeps the entered name
 * fixed and hides the registration and stay-logged-in controls. A successful login delivers
 * RESULT_OK and pops this fragment off the back stack. A failed one shows an error dialog and
 * records a tracking event.
 */
package de.rendavia.mticket.options;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.rendavia.mticket.ErrorDialogs;
import de.rendavia.mticket.fragment.login.BaseLoginFragment;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.rendavia.mticket.tracking.TrackerRegistry;
import de.tickeos.mobile.android.R;

public class PasswordConfirmationFragment extends BaseLoginFragment {

    @Override
    public void doAnonymousPurchase() {
        // Anonymous purchase is disabled on this screen, and any call here throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTrackLoginButton(getString(R.string.tickeos_tracking_password_confirmation_button_confirm_password));
        setTrackForgotPasswordButton(getString(R.string.tickeos_tracking_password_confirmation_button_forgot_password));
        setAutoLogout(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Prevent BuyAnon from being enabled at any time.
        setBuyAnonEnabled(false);

        // The base view is built after the BuyAnon flag is set and before the tweaks below, which
        // change views it creates.
        View root = super.onCreateView(inflater, container, savedInstanceState);

        setAllowNameChange(false);
        hideRegisterButtons();

        if (mCheckboxStayLoggedIn != null) {
            // INVISIBLE rather than GONE keeps the checkbox's space in the layout.
            mCheckboxStayLoggedIn.setVisibility(View.INVISIBLE);
        }

        // The base button row is emptied and replaced by a single inline login button that routes
        // clicks to this fragment.
        mButtonContainer.removeAllViews();
        mButtonLogin = inflater.inflate(R.layout.tickeos_button_login_inline, mButtonContainer, true).findViewById(R.id.btn_login);
        mButtonLogin.setClickable(true);
        mButtonLogin.setOnClickListener(this);

        return root;
    }

    @Override
    public void onLoginSuccessfull(boolean isAuthenticated) {
        // isAuthenticated is not checked; any successful login counts as confirmation.
        deliverResult(Activity.RESULT_OK, null);
        getFragmentManager().popBackStack();
    }

    @Override
    public void onStart() {
        super.onStart();

        getNavigationController().setTitle(R.string.tickeos_title_fingerprint_enable);
    }

    @Override
    public void onWrongAuth(HttpResponseStatus status) {
        ErrorDialogs.buildErrorDialog(getActivity(), status).show();

        CharSequence msg = ErrorDialogs.getErrorMessage(getActivity(), status, null);
        // Tracks the same message the dialog shows, under the "global" category.
        TrackerRegistry.getTracker().trackErrorEvent("global", msg.toString());
    }

    @Override
    public boolean isAuthenticationRequired() {
        // Requires an authenticated session, unlike ServiceOptionFragment.
        return true;
    }
}
