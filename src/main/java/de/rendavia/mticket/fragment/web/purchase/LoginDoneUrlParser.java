/*
 * Reads the outcome of a shop login from the query of the login-success URL: the username, the
 * granted authorizations and whether the login should be remembered. Each getter parses the query
 * anew and decodes its value as UTF-8, so the getters can be called in any order. The
 * authorizations arrive as a Base64 string of JSON that Gson maps to a LoginResponse.
 */
package de.rendavia.mticket.fragment.web.purchase;

import android.util.Base64;

import androidx.annotation.Nullable;

import com.google.gson.Gson;

import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.common.UriHelper;
import de.rendavia.mticket.model.login.Authorization;
import de.rendavia.mticket.model.login.LoginResponse;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

public class LoginDoneUrlParser {
    private URL url;

    public LoginDoneUrlParser(String loginDoneUrl) throws MalformedURLException {
        url = new URL(loginDoneUrl);
    }

    public String getUsername() throws MissingUsernameException {

        HashMap<String, String> queryMap = (HashMap<String, String>) UriHelper.parseQueryString(url.getQuery());
        // The key is the fixed name username, and a missing key is reported as an exception rather
        // than as a null return.
        if (!queryMap.containsKey("username")) {
            throw new MissingUsernameException(url.toExternalForm());
        }
        try {
            return URLDecoder.decode(queryMap.get("username"), "UTF-8");
        } catch (
                UnsupportedEncodingException e) {
            LogCat.stackTrace("LoginDoneUrlParser", "UnsupportedEncodingException ", e);
        }
        // Returns null rather than an empty string when decoding fails, unlike the purchase and
        // registration parsers.
        return null;
    }

    /**
     * This method will try to parse the url query and return
     * Authorization types or null if not.
     *
     * @return List<Authorization> or null.
     */
    @Nullable
    public List<Authorization> getAuthorizations() {
        String authorizationString = "";
        HashMap<String, String> queryMap = (HashMap<String, String>) UriHelper.parseQueryString(url.getQuery());
        if (!queryMap.containsKey("authorization")) {
            return null;
        }
        try {
            authorizationString = URLDecoder.decode(queryMap.get("authorization"), "UTF-8");
        } catch (
                UnsupportedEncodingException e) {
            LogCat.stackTrace("LoginDoneUrlParser", "UnsupportedEncodingException ", e);
        }
        // check authorization string length:
        if (authorizationString.length() == 0) {
            return null;
        }

        try {
            byte[] encodeValue = Base64.decode(authorizationString, Base64.NO_WRAP);
            // The decoded bytes are read as UTF-8 JSON, and an empty result again yields null.
            String json = new String(encodeValue, "UTF-8");
            // check json encode length:
            if (json.length() == 0) {
                return null;
            }

            Gson gson = GsonProvider.getGson();
            // creates LoginResponse from json encode
            // if fails, throws an JsonSyntaxException
            LoginResponse loginResponse = gson.fromJson(json, LoginResponse.class);
            // return all authorizations
            List<Authorization> authorizations = loginResponse.getAuthorizationTypes();
            // The list comes straight from the parsed LoginResponse and may itself be null.
            // Malformed JSON throws JsonSyntaxException out of this method rather than returning
            // null.
            return authorizations;

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean isRememberLogin() {
        HashMap<String, String> queryMap = (HashMap<String, String>) UriHelper.parseQueryString(url.getQuery());
        // A missing flag means the login is remembered. A present flag counts only when it decodes
        // to exactly "true", so "TRUE" or "1" mean false.
        if(!queryMap.containsKey("remember_login")) {
            return true;
        }
        try {
            return (URLDecoder.decode(queryMap.get("remember_login"), "UTF-8").equals("true"));
        } catch (UnsupportedEncodingException e) {
            LogCat.stackTrace("LoginDoneUrlParser", "UnsupportedEncodingException ", e);
        }
        // Reached only when decoding fails.
        return false;
    }

    public class MissingUsernameException extends Exception {
        public MissingUsernameException(String url) {
            super(String.join("", "The url called after the registration does not contain an username: ", url));
        }
    }

    public class LoginDoneUrlParseException extends Throwable {
    }
}
