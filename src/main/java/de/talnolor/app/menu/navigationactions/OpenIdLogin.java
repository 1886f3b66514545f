/*
 * Navigation action, keyed "openid_login" and titled with the login string, that supplies a login
 * fragment as its screen.
 */
package de.talnolor.app.menu.navigationactions;

import androidx.fragment.app.FragmentActivity;

import de.talnolor.common.R;

import app.talnolor.ScreenHolder;
import talnolor.app.ui.screens.LoginFragment2;

public final class OpenIdLogin extends DefaultStackNavigationAction {
    public static final OpenIdLogin INSTANCE = new OpenIdLogin();

    public OpenIdLogin() {
        super("openid_login", R.string.haf_nav_title_login, 0);
    }

    @Override
    public ScreenHolder createScreen(FragmentActivity activity) {
        // Each call builds a new fragment instead of reusing an earlier one.
        return new LoginFragment2();
    }
}
