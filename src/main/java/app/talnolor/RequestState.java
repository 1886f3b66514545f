/*
 * Three named request states: accepted, failed or new.
 */
package app.talnolor;

public enum RequestState {
    ACCEPTED,
    FAILED,
    NEW
}
