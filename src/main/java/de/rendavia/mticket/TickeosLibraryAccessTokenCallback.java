/*
 * Callback contract that receives either an access token string or, when the token request fails,
 * an integer error code.
 */
package de.rendavia.mticket;

public interface TickeosLibraryAccessTokenCallback {
    void onAccessTokenAvailable(String accessToken);

    void onAccessTokenRequestFailed(int errorCode);
}
