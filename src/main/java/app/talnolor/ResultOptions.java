package app.talnolor;

/**
 * The options of a result request (held by a ResultHolder2).
 */
public interface ResultOptions {
}
