/*
 * Response model with an access token and the user's email, first name and last name, each exposed
 * through a getter.
 */
package de.rendavia.mticket.model.tconnect;

public class TConnectAuthResponse {

    private String access_token;
    private String email;
    private String first_name;
    private String last_name;

    public String getAccessToken() {
        return access_token;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return first_name;
    }

    public String getLastName() {
        return last_name;
    }

    /**
     * Prints only the access token; the email and names are left out.
     */
    @Override
    public String toString() {
        return "TConnectAuthResponse{" +
                "access_token='" + access_token + '\'' +
                '}';
    }
}
