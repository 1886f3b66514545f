/*
 * Response model holding one access token, which getAccessToken returns and toString prints
 * verbatim.
 */
package de.rendavia.mticket.model.tconnect;

public class ClientAuthResponse {

    private String access_token;

    public String getAccessToken() {
        return access_token;
    }

    @Override
    public String toString() {
        return "TClientAuthResponse{" +
                "access_token='" + access_token + '\'' +
                '}';
    }
}
