package app.talnolor;

/**
 * Takes one value and returns nothing; the undo action of a {@link SnackbarMessage}.
 */
public interface Consumer3<T> {
    void accept(T t);
}
