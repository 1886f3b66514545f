package app.talnolor;

import android.content.Context;

import org.json.JSONException;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;

/**
 * The login with user name and password (the login screen, LoginFragment) at the app's sign-in
 * service: the password grant at its token address (config OPENID_TOKEN_URL, client OPENID_CLIENT_ID).
 * The token it issues is the customer's token of the provider "de.talnolor.auth.TOKEN"
 * (OpenIdTokenProvider), as after a sign-in through the service's page.
 */
public final class LoginHelper {

    public static boolean initialized;

    private static Context context;

    private LoginHelper() {
    }

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
        initialized = true;
    }

    /**
     * Signs the user in; blocks while the service answers.
     * @return 0 when signed in, else the service's HTTP status (a wrong name or password)
     */
    public static int login(String username, String password) throws LoginException {
        Map<String, String> form = new LinkedHashMap<>();
        form.put("grant_type", "password");
        form.put("username", username);
        form.put("password", password);
        try {
            Pair<Integer, String> answer = OpenIdTokenProvider.Companion.requestToken(form);
            if (answer.getSecond() == null) {
                return answer.getFirst();
            }
            OpenIdTokenProvider.Companion.store(context, answer.getSecond());
            return 0;
        } catch (IOException | JSONException e) {
            throw new LoginException(e);
        }
    }
}
