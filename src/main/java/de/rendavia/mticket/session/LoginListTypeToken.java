/*
 * Captures the generic type ArrayList<Authorization>, so Gson can deserialize a JSON list of
 * authorizations.
 */
package de.rendavia.mticket.session;

import com.google.gson.reflect.TypeToken;
import de.rendavia.mticket.model.login.Authorization;

import java.util.ArrayList;

class LoginListTypeToken extends TypeToken<ArrayList<Authorization>> {
    public LoginListTypeToken() {}
}
