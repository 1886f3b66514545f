/*
 * Outcome of an operation: succeeded, failed, or still loading.
 */
package app.talnolor;

public enum ResultState {
    SUCCESS,
    ERROR,
    LOADING
}
