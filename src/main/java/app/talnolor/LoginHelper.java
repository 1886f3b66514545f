package app.talnolor;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import de.talnolor.app.MainConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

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
        HttpURLConnection connection = null;
        try {
            String form = "grant_type=password&username=" + URLEncoder.encode(username, "UTF-8")
                    + "&password=" + URLEncoder.encode(password, "UTF-8")
                    + "&client_id=" + URLEncoder.encode(MainConfig.instance.getString("OPENID_CLIENT_ID", ""), "UTF-8");
            connection = (HttpURLConnection) new URL(MainConfig.instance.getString("OPENID_TOKEN_URL", "")).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                return status;
            }
            try (InputStream in = connection.getInputStream(); Scanner answer = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                String token = new JSONObject(answer.hasNext() ? answer.next() : "{}").optString("access_token");
                if (token.isEmpty()) {
                    return status;
                }
                OpenIdTokenProvider.Companion.store(context, token);
                return 0;
            }
        } catch (IOException | JSONException e) {
            throw new LoginException(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
