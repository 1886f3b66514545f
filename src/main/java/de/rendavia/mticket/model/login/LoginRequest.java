package de.rendavia.mticket.model.login;

/** The body of a login: the customer's user name and password. */
public class LoginRequest {

    private String username;

    private String password;

    public LoginRequest(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
