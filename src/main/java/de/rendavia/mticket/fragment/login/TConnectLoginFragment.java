/*
 * Login screen variant that turns anonymous buying off and the TConnect option on, and replaces
 * the inherited button area with one inline login button. After a successful login it either
 * finishes the activity or pops one back-stack entry.
 */
package de.rendavia.mticket.fragment.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.tickeos.mobile.android.R;

public class TConnectLoginFragment extends BaseLoginFragment
{
    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setBuyAnonEnabled(false);
        setTConnectEnabled(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState)
    {
        final View parentView = super.onCreateView(inflater, container, savedInstanceState);
        // Any buttons the base layout placed in mButtonContainer are discarded, so the inline
        // login button is the only one left.
        mButtonContainer.removeAllViews();
        // With attachToRoot set to true, inflate returns mButtonContainer itself, so the button
        // has to be looked up inside that result.
        final View container_login = inflater.inflate(R.layout.tickeos_button_login_inline, mButtonContainer, true);
        mButtonLogin = container_login.findViewById(R.id.btn_login);
        mButtonLogin.setClickable(true);
        mButtonLogin.setOnClickListener(this);
        return parentView;
    }

    @Override
    public void setupNavigation()
    {
        super.setupNavigation();
        getNavigationController().setTitle((CharSequence) getString(R.string.headline_login));
    }

    @Override
    public boolean isAuthenticationRequired()
    {
        return false;
    }

    @Override
    public void onLoginSuccessfull(boolean isLogin)
    {
        // An empty back stack means this screen is the activity's root, so the activity is
        // finished, but only while the fragment is visible. Otherwise one entry is popped, which
        // returns to the screen beneath.
        if (mActivity.getEosFragmentManager().getBackStackEntryCount() == 0)
        {
            if (isVisible()) mActivity.finish();
        }
        else
        {
            mActivity.getEosFragmentManager().popBackStack();
        }
    }

    @Override
    public void doAnonymousPurchase()
    {
        // Anonymous buying is switched off in onCreate, so this screen throws if it is asked to
        // buy anonymously.
        throw new UnsupportedOperationException();
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }
}
