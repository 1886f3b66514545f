/*
 * Login screen built on BaseLoginFragment that can be shown without authentication. The view is
 * taken from the superclass, then the button container is replaced with a single inline login
 * button whose clicks go to this fragment. Anonymous purchase is turned off and TConnect is turned
 * on when the fragment is created. After a login succeeds, it returns to the previous fragment or
 * closes the activity.
 */
package de.rendavia.mticket.fragment.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.tickeos.mobile.android.R;

public class LoginFragment extends BaseLoginFragment {

    @Override
    public boolean isAuthenticationRequired() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);

        // Empties the container first so that only the inline login button is left; attaching to
        // the container makes the inflater return the container, which is then searched for
        // btn_login.
        mButtonContainer.removeAllViews();
        mButtonLogin = inflater.inflate(R.layout.tickeos_button_login_inline, mButtonContainer, true)
                .findViewById(R.id.btn_login);
        mButtonLogin.setClickable(true);
        mButtonLogin.setOnClickListener(this);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBuyAnonEnabled(false);
        setTConnectEnabled(true);
    }

    @Override
    public void setupNavigation() {
        super.setupNavigation();
        getNavigationController().setTitle(
            (CharSequence) getString(R.string.headline_login));
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onLoginSuccessfull(boolean rememberLogin) {
        // With an empty back stack there is no earlier fragment to return to, so the activity is
        // closed, but only while this fragment is visible.
        if(mActivity.getEosFragmentManager().getBackStackEntryCount() == 0) {
            if(isVisible()) {
                mActivity.finish();
            }
        }
        else {
            mActivity.getEosFragmentManager().popBackStack();
        }
    }

    @Override
    public void doAnonymousPurchase() {
        // Anonymous purchase is disabled in onCreate, so this path fails if it is reached.
        throw new UnsupportedOperationException();
    }

    public void onTConnectAuthorizeSuccessful(String authorizeResult) {
        // Unlike onLoginSuccessfull, this pops the back stack without checking whether it is
        // empty.
        mActivity.getEosFragmentManager().popBackStack();
    }
}
