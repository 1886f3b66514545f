package lib.app.navigation.screen;

import androidx.fragment.app.FragmentActivity;

import lib.app.navigation.Navigator;

/**
 * Consulted before a stack is shown; returning true consumes the request.
 */
public interface ShowStackInterceptor {

    boolean intercept(FragmentActivity activity, Navigator navigator, NavigationStack stack);
}
