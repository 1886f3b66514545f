/*
 * Provides the login/logout entry, tied to either the native login or the connect licence. Its
 * label and its action both follow SessionManager.isSessionValid, and the action calls loginUser
 * or logoutUser on the option fragment. Its info text puts the stored username above a localized
 * description.
 */
package de.rendavia.mticket.options.items;

import android.text.SpannableStringBuilder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.options.BaseOptionFragment;
import de.rendavia.mticket.session.MobileShopAuthType;
import de.rendavia.mticket.session.SessionManager;
import de.tickeos.mobile.android.R;

public class LoginOptionItem extends BaseOptionItem {

    @Override
    public boolean isRequiredLicenceActive(@NonNull final Backend backend) {
        return backend.isNativeLogin() || backend.isConnect();
    }

    @Override
    public void onAction(@NonNull final BaseOptionFragment fragment) {
        // Uses getOptionFragment() rather than the passed fragment and does nothing when none is
        // set.
        if (getOptionFragment() == null) {
            return;
        }

        if (SessionManager.isSessionValid(getContext())) {
            getOptionFragment().logoutUser();
        } else {
            getOptionFragment().loginUser();
        }
    }

    @Override
    @Nullable
    public String getInfo() {
        final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        final MobileShopAuthType authType = SessionManager.getAuthType(getContext());
        final String description = getContext().getString(R.string.tickeos_option_login_description);
        String username = null;
        // A username is looked up only when credentials are stored. USER_PASSWORD and
        // AUTHORIZATION share one source, TCONNECT uses a separate one, and any other type leaves
        // it null.
        if (SessionManager.hasCredentials(getContext())) {
            if (authType == MobileShopAuthType.USER_PASSWORD || authType == MobileShopAuthType.AUTHORIZATION) {
                username = SessionManager.getUsernameIfPresent(getContext());
            } else if (authType == MobileShopAuthType.TCONNECT) {
                username = SessionManager.getTconnectUsername(getContext());
            }
        }

        if (username != null) {
            spannableStringBuilder.append(username);
        }

        // Example: username "user1" plus a description gives "user1", a blank line, then the
        // description. With no username only the description remains, and an empty description
        // leaves just the username or an empty string, so the result is never null.
        if (description.length() > 0) {
            if (spannableStringBuilder.length() > 0) {
                spannableStringBuilder.append("\n\n");
            }

            spannableStringBuilder.append(description);
        }

        return spannableStringBuilder.toString();
    }

    @Override
    public String getText() {
        return SessionManager.isSessionValid(getContext()) ? getContext().getString(R.string.logout) : getContext().getString(R.string.login);
    }

    /**
     * Declares the login and logout operations that match the calls onAction makes on the option
     * fragment.
     */
    public interface LoginOptionItemListener {
        void loginUser();

        void logoutUser();
    }
}
