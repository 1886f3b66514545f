/*
 * Lists the authentication modes a mobile-shop session can use; USER_PASSWORD is deprecated.
 */
package de.rendavia.mticket.session;

public enum MobileShopAuthType {
    @Deprecated USER_PASSWORD,
    ANONYMOUS,
    TCONNECT,
    NONE,
    AUTHORIZATION;
}
