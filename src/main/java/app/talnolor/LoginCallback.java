package app.talnolor;

/**
 * Told when the backend rejects a request's session or credentials (HTTP 401).
 */
public interface LoginCallback {
    void onUnauthorized();
}
