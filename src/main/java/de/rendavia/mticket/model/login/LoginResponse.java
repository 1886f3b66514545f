package de.rendavia.mticket.model.login;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The backend's answer to a login: the authorizations to send with later requests. */
public class LoginResponse {

    @SerializedName("authorization_types")
    private List<Authorization> authorizationTypes;

    public List<Authorization> getAuthorizationTypes() {
        return authorizationTypes;
    }

    public void setAuthorizationTypes(List<Authorization> authorizationTypes) {
        this.authorizationTypes = authorizationTypes;
    }

    @Override
    public String toString() {
        return "LoginResponse{authorizationTypes=" + authorizationTypes + "}";
    }
}
