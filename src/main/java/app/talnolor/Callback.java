package app.talnolor;

/**
 * Receives a result.
 *
 * @param <T> Result type
 */
public interface Callback<T> {
    /**
     * @param result The result
     */
    public void onResult(T result);
}
