/*
 * Checks that a URL reached after registration has the active backend's registration-done path,
 * and reads the username from its query. The constructor rejects any other path, so getUsername
 * only runs on matching URLs. buildAbsoluteUrl gives callers the prefix they use to spot such
 * URLs.
 */
package de.rendavia.mticket.fragment.web.interaction;

import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.common.UriHelper;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;

public class RegistrationDoneUrlParser {
    private URL url;
    private Backend backend;

    public RegistrationDoneUrlParser(String registrationDoneUrl) throws RegistrationUrlMismatchException, MalformedURLException {
        url = new URL(registrationDoneUrl);
        backend = BackendRegistry.getActiveBackend();
        // The path must equal the configured value exactly; the host and the query are not
        // compared.
        if (!url.getPath().equals(backend.getRegistrationDoneUrl())) {
            throw new RegistrationUrlMismatchException(registrationDoneUrl);
        }
    }

    public String getUsername() throws MissingUsernameException {
        HashMap<String, String> queryMap = (HashMap<String, String>) UriHelper.parseQueryString(url.getQuery());
        // The query parameter name is configured per backend rather than fixed.
        String usernameKey = backend.getRegistrationKeyUsername();
        if (!queryMap.containsKey(usernameKey)) {
            throw new MissingUsernameException(url.toString());
        }
        try {
            // URL-decoding turns percent escapes and plus signs back into characters, so a plus
            // sign in the query becomes a space.
            return URLDecoder.decode(queryMap.get(backend.getRegistrationKeyUsername()), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogCat.stackTrace("RegistrationDoneUrlParser", "UnsupportedEncodingException ", e);
        }
        return "";
    }

    public class RegistrationUrlMismatchException extends Exception {
        public RegistrationUrlMismatchException(String url) {
            super(String.join("", "The url called within the" +
                    "registration process differs from the done url stored in the app: ", url));
        }
    }

    public class MissingUsernameException extends Exception {
        public MissingUsernameException(String url) {
            super(String.join("", "The url called after the registration does not contain an username: ", url));
        }
    }

    public static String buildAbsoluteUrl(String url, String path) {
        String absoluteUrl = "";
        try {
            URL regURL = new URL(url);
            // Keeps only the scheme and host of url, dropping any port, path and query, then
            // appends path as given. An unparsable url yields an empty string.
            absoluteUrl = regURL.getProtocol() + "://" + regURL.getHost() + path;
        } catch (MalformedURLException e) {
            LogCat.stackTrace("RegistrationDoneUrlParser", e);
        }
        return absoluteUrl;
    }
}
