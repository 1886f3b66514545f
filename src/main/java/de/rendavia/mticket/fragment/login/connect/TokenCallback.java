package de.rendavia.mticket.fragment.login.connect;

/**
 * Receives a token once it has been obtained.
 */
public interface TokenCallback {

	/**
	 * called with the received token
	 * @param token the received token
	 */
	void onTokenReceived(String token);

}
