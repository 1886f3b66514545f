package app.talnolor;

/**
 * A source of results of type T (held by a ResultHolder2).
 */
public interface ResultSource<T> {
}
